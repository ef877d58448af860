/*
 * Loads a single inline item for a channel tab: the channel's pinned video if the server returns
 * one, and otherwise a container of videos from the feed source URL. loadNextPage fetches only
 * once per cycle, and the result kept in feedItem drives haveMore and getLoadedItems. stopAndClear
 * cancels pending work and resets that state so the next loadNextPage fetches again. The
 * coroutines run on the main dispatcher under a SupervisorJob, so cancelling its children leaves
 * the scope usable for later loads.
 */
package ru.renritec.rutubecore.network.tab.main.channels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.base.RtCacheMode
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.pinnedchannelvideo.RtPinnedChannelVideoRequest
import ru.renritec.rutubeapi.network.request.pinnedchannelvideo.RtPinnedChannelVideoResponse
import ru.renritec.rutubeapi.network.request.resource.RtAgeRatingResponse
import ru.renritec.rutubeapi.network.request.resource.RtResourceAuthor
import ru.renritec.rutubeapi.network.request.resource.RtResourceRequest
import ru.renritec.rutubeapi.network.request.resource.RtResourceResponse
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubecore.analytics.interfaces.IMainAppAnalyticsLogger
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.InlineFeedItem
import ru.renritec.rutubecore.network.executeCancellableSuspended
import ru.renritec.rutubecore.network.source.BaseSourceLoader

class PinnedVideosSourceLoader(private val mainAppAnalyticsLogger: IMainAppAnalyticsLogger,
                               private val channelFeedItem: DefaultFeedItem?,
                               source: RtFeedSource,
                               executor: RtNetworkExecutor,
                               networkClient: NetworkClient,
                               auth: AuthorizationManager,
                               renritecHostProvider: RenritecHostProvider,
                               private val channelId: Int?
) : BaseSourceLoader(source, executor, networkClient, auth, null, renritecHostProvider) {
    /**
     * Cleared before the coroutine starts, so a repeated call while the request is still in flight
     * gets null at once instead of starting a second fetch.
     */
    private var isFirstLoad = true
    /**
     * Holds the one loaded item; it stays null both before loading and when neither the pinned
     * video nor the fallback list produced anything.
     */
    private var feedItem: FeedItem? = null
    private val loaderJob = SupervisorJob()
    private val loaderScope = CoroutineScope(loaderJob + Dispatchers.Main)
    /**
     * Because the scope uses Dispatchers.Main, onFinish is delivered on the main thread.
     */
    override fun loadNextPage(skipCache: Boolean, onFinish: (List<FeedItem>?) -> Unit) {
        if (!isFirstLoad) {
            onFinish(null)
            return
        }
        isFirstLoad = false

        loaderScope.launch {
            feedItem = getPinnedVideo(skipCache)
            if (feedItem != null) {
                onFinish(listOf(feedItem!!))
            } else {
                onFinish(null)
            }
        }
    }

    /**
     * This stays true after a load that found nothing. Paging still stops there, because
     * loadNextPage answers null once isFirstLoad is false.
     */
    override fun haveMore() = feedItem == null

    override fun getLoadedItems() = listOfNotNull(feedItem)

    override fun getPlaylist(): List<DefaultFeedItem> = emptyList()

    /**
     * The load coroutine is cancelled whether or not a request id is recorded.
     */
    private fun stopLoading() {
        currentRequestId?.let {
            executor.cancelRequest(it)
            currentRequestId = null
        }
        loaderJob.cancelChildren()
    }
    /**
     * Resetting isFirstLoad and feedItem after cancelling lets the next loadNextPage run a fresh
     * fetch.
     */
    override fun stopAndClear() {
        super.stopAndClear()
        stopLoading()
        isFirstLoad = true
        feedItem = null
    }

    override fun isInline() = true

    suspend fun getPinnedVideo(skipCache: Boolean) : FeedItem? {
        // Without a channel id, there is nothing to ask for, so the method returns null without
        // any network call.
        val chId = channelId?.toString() ?: return null
        val fixedVideo: RtPinnedChannelVideoResponse = executor.executeCancellableSuspended(
            RtPinnedChannelVideoRequest(chId)
        )
        // The pinned video takes precedence, and the feed-URL request is made only when the
        // response carries no video.
        if (fixedVideo.video != null) {
            // The analytics show event fires here, when the item is built, rather than from the
            // view.
            return createPinnedFeedItem(fixedVideo).apply {
                // Такой хак на инлайн вью
                this@PinnedVideosSourceLoader.onShowPinnedVideo(this)
            }
        }
        val url = rtFeedSource.url ?: return null
        // skipCache selects RtCacheMode.NONE; otherwise the request may be served from the full
        // cache.
        val response: RtResourceResponse = executor.executeCancellableSuspended(RtResourceRequest(url, cacheMode = if (skipCache) RtCacheMode.NONE else RtCacheMode.FULL).apply {
            tryLaterAllowed = false
        })
        // Results flagged noMobileApp are dropped. The product falls back from innerProduct to the
        // source's relatedProduct and then to 0, so innerProduct 0 with relatedProduct 5 gives 5.
        val videos: List<FeedItem>? = response.results
            ?.mapNotNull {
                if(it.extraParams?.noMobileApp != true) {
                    DefaultFeedItem(
                        resource = it,
                        feedSource = this.source,
                        cellStyle = this.calculatedStyle!!,
                        sourceLoaderFrom = this,
                        product = if (it.innerProduct > 0) {
                            it.innerProduct
                        } else {
                            source.relatedProduct ?: 0
                        }
                    )
                }
                else
                {
                    null
                }
            }
        // A present but empty results list still yields a container with no children; only a null
        // results field returns null.
        if (videos != null) {
            return createVideosFeedItem(videos)
        }
        return null
    }

    /**
     * Each DefaultFeedItem is copied with the channel inline cell style, keeping its resource,
     * source, origin loader and product. Entries of any other FeedItem type are left out of the
     * container.
     */
    fun createVideosFeedItem(videos: List<FeedItem>): FeedItem {
        val feedItems = mutableListOf<DefaultFeedItem>()
        for (f in videos) {
            (f as? DefaultFeedItem)?.let {
                feedItems.add(
                    DefaultFeedItem(it.resource,
                        it.feedSource,
                        RtApp.component.cellStylesProvider.usedChannelVideoFeedInline(),
                        it.sourceLoaderFrom,
                        it.product)
                )
            }

        }
        return InlineFeedItem(feedItems,
            RtFeedSource(
                id = feedItems.hashCode()), RtApp.component.cellStylesProvider.usedChannelVideoFeedContainer(),
            -9999999
        )
    }
    /**
     * Maps the pinned-video response into the resource shape the feed cells use. The video fields
     * go into a nested metaOuter result, and the outer one carries only targetAudience as
     * areaName. The feed source is named fixed_video and uses the author's site URL, which also
     * fills the author's siteUrl.
     */
    fun createPinnedFeedItem(fixedVideoResponse: RtPinnedChannelVideoResponse): DefaultFeedItem {
        val videoSource = fixedVideoResponse.video?.author?.siteUrl
        return DefaultFeedItem(
            RtResourceResult(
                areaName = fixedVideoResponse.targetAudience,
                metaOuter = RtResourceResult(
                    videoId = fixedVideoResponse.video?.id,
                    description = fixedVideoResponse.video?.description,
                    videoTitle = fixedVideoResponse.video?.title,
                    videoDuration = fixedVideoResponse.video?.duration,
                    videoThumbnailUrl = fixedVideoResponse.video?.thumbnailUrl,
                    videoUrl = fixedVideoResponse.video?.videoUrl,
                    datePublished = fixedVideoResponse.video?.createdTs,
                    isLive = fixedVideoResponse.video?.isLivestream,
                    isOfficial = fixedVideoResponse.video?.isOfficial,
                    totalViews = fixedVideoResponse.video?.hits,
                    videoAuthor = RtResourceAuthor(
                        id = fixedVideoResponse.video?.author?.id,
                        name = fixedVideoResponse.video?.author?.name,
                        avatarUrl = fixedVideoResponse.video?.author?.avatarUrl,
                        siteUrl = videoSource
                    ),
                    pgRating = RtAgeRatingResponse(
                        age = fixedVideoResponse.video?.pgRating?.age,
                        logo = fixedVideoResponse.video?.pgRating?.logo
                    ),
                    subscriptionProductCodes = fixedVideoResponse.video?.subscriptionProductCodes
                )
            ),
            RtFeedSource(
                sourceName = "fixed_video",
                siteUrl = videoSource,
            ),
            RtApp.component.cellStylesProvider.pinnedVideo()
        )
    }
    /**
     * Nothing is logged when the item or its resource is null.
     */
    fun onShowPinnedVideo(feedItem: DefaultFeedItem?) {
        feedItem?.resource?.let {
            mainAppAnalyticsLogger.onPinnedVideoShow(it)
        }
    }
}
