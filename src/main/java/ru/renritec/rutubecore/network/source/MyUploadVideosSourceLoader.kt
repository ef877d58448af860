/*
 * Loads pages of video resources for a feed source through the network executor and turns each
 * result into a MyVideosFeedItem with an upload status model, collecting them in loadedItems.
 * lastSuccessResponse carries the next-page URL between loadNextPage calls, and haveMore decides
 * whether a request is sent at all. On the first page, videos the repository still lists as
 * uploading are merged in ahead of the server results. Each item's progress StateFlow is collected
 * eagerly in loaderScope, so stopAndClear must run to cancel those collectors, the pending request
 * and the paging state together.
 */
package ru.renritec.rutubecore.network.source

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.AbstractRequestListener
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.base.RtCacheMode
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.resource.RtResourceRequest
import ru.renritec.rutubeapi.network.request.resource.RtResourceResponse
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.MyVideosFeedItem
import ru.renritec.rutubecore.network.style.CellStyle
import ru.renritec.videouploader.core.data.VideosRepository
import ru.renritec.videouploader.core.model.AccessType
import ru.renritec.videouploader.core.model.UploadingVideoState
import ru.renritec.videouploader.core.model.UploadingVideoStatusModel
import ru.renritec.videouploader.core.model.VideoDescriptionModel

/**
 * tryLaterAllowed is copied onto every RtResourceRequest this loader sends; the other parameters
 * go straight to BaseSourceLoader.
 */
class MyUploadVideosSourceLoader(
    source: RtFeedSource,
    executor: RtNetworkExecutor,
    networkClient: NetworkClient,
    auth: AuthorizationManager,
    renritecHostProvider: RenritecHostProvider,
    style: CellStyle? = null,
    private val tryLaterAllowed: Boolean = true
) : BaseSourceLoader(source, executor, networkClient, auth, style, renritecHostProvider), KoinComponent {

    companion object

    /**
     * Resolved lazily through Koin on first use; it supplies stored descriptions, the list of
     * uploading videos and the per-video progress streams.
     */
    private val myVideosRepository: VideosRepository by inject()

    /**
     * Null until a request succeeds: while null, haveMore returns true (unless auth is needed) and
     * loadNextPage requests source.url instead of a next link; stopAndClear sets it back to null.
     */
    private var lastSuccessResponse: RtResourceResponse? = null

    /**
     * A SupervisorJob keeps a failing progress collector from cancelling its siblings, and
     * stopAndClear cancels only its children, so the scope stays usable after a clear.
     */
    private val scopeJob: CompletableJob = SupervisorJob()

    private val loaderScope: CoroutineScope = CoroutineScope(Dispatchers.Main + scopeJob)

    /**
     * getLoadedItems returns this same mutable list, not a copy, so callers see later appends and
     * clears.
     */
    @JvmField
    val loadedItems = arrayListOf<MyVideosFeedItem>()

    override fun getLoadedItems(): List<FeedItem> = loadedItems

    /**
     * The checks run in order: auth, then first page, then style, then page limits. For example,
     * with extraParams.limit = 20, the first page loads and every later call returns false here.
     */
    override fun haveMore(): Boolean {
        if (needsAuth()) {
            return false
        }
        val lsr = lastSuccessResponse ?: return true
        if (calculatedStyle == null) {
            return false
        }
        if ((source.extraParams?.limit ?: 0) > 0) {
            return false
        }
        return source.extraParams?.pageLimit != 1  // ограничиваемся только одной страницей результатов
                && lsr.hasNext == true && lsr.next != null
    }

    override fun loadNextPage(skipCache: Boolean, onFinish: (items: List<FeedItem>?) -> Unit) {
        // Cancels any request still in flight, so only one page request is active at a time.
        stopLoading()

        val lastResponse = lastSuccessResponse
        val url = if (lastResponse == null) source.url else lastResponse.next
        // When there is nothing more or no URL, onFinish(null) is called at once, without a
        // request.
        if (haveMore() && url != null) {
            val request = RtResourceRequest(url, cacheMode = if (skipCache) RtCacheMode.NONE else RtCacheMode.FULL)
            request.tryLaterAllowed = tryLaterAllowed

            val requestId =
                executor.execute(request,
                    object : AbstractRequestListener<RtResourceResponse>() {

                        override fun onSuccess(successResponse: RtResourceResponse) {
                            // The response is stored before the style check, so a null
                            // calculatedStyle also makes the next haveMore return false.
                            lastResponseCode = successResponse.code
                            lastSuccessResponse = successResponse
                            if (calculatedStyle == null) {
                                onFinish(null)
                                return
                            }

                            // Results without an id are dropped first, so the empty-string
                            // fallback below is never reached.
                            val resultList =
                                successResponse.results?.filter { it.id != null }?.map {
                                    val videoId: String = it.id ?: ""
                                    val videoStatusModel: VideoDescriptionModel? =
                                        myVideosRepository.getUploadedVideoDescription(videoId)
                                    // A result without actionReason is treated as Published.
                                    val currentState: UploadingVideoState =
                                        it.actionReason?.let { reason -> UploadingVideoState.getFromInfoResponse(reason) }
                                            ?: UploadingVideoState.Published
                                    val videoDescriptionModel = VideoDescriptionModel(
                                        videoName = it.videoTitle ?: "",
                                        videoDescription = it.description ?: "",
                                        isAdult = it.isAdult ?: false,
                                        duration = it.duration?.toLong()?.takeIf { v -> v != 0L }
                                            ?: videoStatusModel?.duration ?: 0L,
                                        accessType = if (it.isHidden == true) AccessType.BY_REF else AccessType.ALL,
                                        thumbnailUrl = it.thumbnailUrl ?: videoStatusModel?.thumbnailUrl,
                                        pepper = it.pepper,
                                    )
                                    MyVideosFeedItem(
                                        resource = it,
                                        feedSource = source,
                                        cellStyle = RtApp.component.cellStylesProvider.myVideoItem(),
                                        sourceLoaderFrom = this@MyUploadVideosSourceLoader,
                                        product = it.innerProduct,
                                        uploadVideoStatusModel = UploadingVideoStatusModel(
                                            uploadVideoDescriptionModel = videoDescriptionModel,
                                            progress = 0f,
                                            uploadingState = currentState,
                                            resourceId = videoId,

                                            uploadedTime = it.publicationTs,
                                            viewsCount = it.hits,
                                            progressFlow = createProgressFlow(videoId, currentState)
                                                .stateIn(
                                                    scope = loaderScope,
                                                    started = SharingStarted.Eagerly,
                                                    initialValue = currentState to 0f
                                                ),
                                        )
                                    )
                                }

                            // Runs whenever loadedItems is still empty, which is the first page
                            // but also any later page if nothing was kept so far. With uploading
                            // videos A and B and server results B and C, the result is A
                            // (Uploading), then B and C from the server.
                            if (loadedItems.isEmpty()) {
                                // берем загружающиеся видео из БД только при первой загрузке данных
                                val loadingList = myVideosRepository.getUploadingVideos()
                                    .filter { (videoId, _) ->
                                        if (resultList.isNullOrEmpty()) {
                                            // With no server results, every uploading video from
                                            // the repository is kept.
                                            return@filter true
                                        }
                                        resultList.firstOrNull { it.resource.id == videoId } == null
                                    }
                                    .map { (videoId, photoDescriptionModel) ->
                                        createVideoFeedItem(videoId, photoDescriptionModel)
                                    }
                                    .plus(resultList ?: emptyList())
                                    .filter {
                                        // фильтруем невалидные видео
                                        it.uploadVideoStatusModel.uploadingState != UploadingVideoState.Unsupported
                                    }
                                loadedItems.addAll(loadingList)
                                onFinish(loadingList)
                                return
                            }

                            //фильтруем невалидные результаты только если они не получены из БД (загружаемые видео)
                            val filteredResultList = resultList?.filter {
                                it.uploadVideoStatusModel.uploadingState != UploadingVideoState.Unsupported
                            } ?: resultList

                            filteredResultList?.let { loadedItems.addAll(it) }
                            onFinish(filteredResultList)
                        }

                        override fun onError(response: RtResourceResponse) {
                            lastResponseCode = response.code
                            onFinish(null)
                        }

                        override fun onAfterRequest(response: RtResourceResponse?) {
                            // Runs after success or error and clears the id, so stopLoading will
                            // not cancel a request that has already finished.
                            currentRequestId = null
                        }
                    }
                )
            currentRequestId = requestId
        } else {
            onFinish(null)
        }
    }

    /**
     * Cancels the pending request through the executor, if there is one, and forgets its id.
     */
    private fun stopLoading() {
        currentRequestId?.let {
            executor.cancelRequest(it)
            currentRequestId = null
        }
    }

    /**
     * After the base cleanup, this drops the pending request, the items and the paging cursor,
     * then stops every progress collector. The StateFlows already handed out keep their last value
     * but no longer update.
     */
    override fun stopAndClear() {
        super.stopAndClear()
        stopLoading()
        loadedItems.clear()
        lastSuccessResponse = null
        scopeJob.cancelChildren()
    }

    /**
     * Returns only those loaded items that are DefaultFeedItem instances, as a new list.
     */
    override fun getPlaylist(): List<DefaultFeedItem> {
        return loadedItems.filterIsInstance<DefaultFeedItem>()
    }

    override fun isInline(): Boolean = false

    /**
     * Builds an item for a video known only from the repository: the resource holds just the id,
     * product is 0, and the state starts as Uploading with progress 0.
     */
    private fun createVideoFeedItem(
        videoId: String,
        videoDescriptionModel: VideoDescriptionModel,
    ) = MyVideosFeedItem(
        resource = RtResourceResult(id = videoId),
        feedSource = source,
        cellStyle = RtApp.component.cellStylesProvider.myVideoItem(),
        sourceLoaderFrom = this@MyUploadVideosSourceLoader,
        product = 0,
        uploadVideoStatusModel = UploadingVideoStatusModel(
            uploadVideoDescriptionModel = videoDescriptionModel,
            progress = 0f,
            uploadingState = UploadingVideoState.Uploading,
            resourceId = videoId,
            progressFlow = createProgressFlow(videoId, UploadingVideoState.Uploading),
        )
    )

    /**
     * Eagerly starts collecting the repository's state for videoId in loaderScope right away.
     * Until the first emission, the value is currentState paired with 0f, and the collection lasts
     * until scopeJob's children are cancelled.
     */
    private fun createProgressFlow(
        videoId: String,
        currentState: UploadingVideoState
    ): StateFlow<Pair<UploadingVideoState, Float>> {
        return myVideosRepository.getUploadingVideoState(videoId, currentState)
            .stateIn(
                scope = loaderScope,
                started = SharingStarted.Eagerly,
                initialValue = currentState to 0f
            )
    }

}
