/*
 * Pages through a feed. The first loadNextPage call requests source.url, and later calls request
 * the next link of the last successful response. Each page's results are wrapped in
 * DefaultFeedItem with the computed cell style, passed through transform and appended to
 * loadedItemsList. lastSuccessResponse is the shared paging cursor: null means nothing has loaded
 * yet, and stopAndClear resets it together with the list so paging starts again from source.url. A
 * response handed to the constructor seeds both the cursor and the list, and each new load cancels
 * a request still in flight.
 */
package ru.renritec.app.network.source

import ru.renritec.app.ui.model.StaticItems
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.AbstractRequestListener
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.resource.RtResourceRequest
import ru.renritec.rutubeapi.network.request.resource.RtResourceResponse
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.network.source.BaseSourceLoader
import ru.renritec.rutubecore.network.style.CellStyle

/**
 * Открытый лоадер с возможностью загрузки страниц.
 */
open class TvNonInlineSourceLoader constructor(
    source: RtFeedSource,
    executor: RtNetworkExecutor,
    networkClient: NetworkClient,
    auth: AuthorizationManager,
    renritecHostProvider: RenritecHostProvider,
    lastSuccessResponse: RtResourceResponse? = null,
    style: CellStyle? = null,
    private val tryLaterAllowed: Boolean = true,
    val staticItems: List<StaticItems>? = null,
) : BaseSourceLoader(source, executor, networkClient, auth, style, renritecHostProvider) {

    /**
     * This is the paging cursor; its next link addresses the following page, and null restarts
     * paging from source.url.
     */
    var lastSuccessResponse: RtResourceResponse? = lastSuccessResponse

    /**
     * Загруженные элементы после применения transform
     */
    val loadedItemsList = arrayListOf<FeedItem>()

    /**
     * transform is open, so a subclass override already runs here, before that subclass's own
     * property initializers.
     */
    init {
        val response = lastSuccessResponse
        lastResponseCode = response?.code
        // Without a style no items are built, so a seed response still sets the cursor and the
        // response code but leaves the list empty.
        calculatedStyle?.let { cellStyle ->
            lastSuccessResponse?.results?.map { result ->
                DefaultFeedItem(result, source, cellStyle)
            }?.let { list -> loadedItemsList.addAll(transform(list)) }
        }
    }

    override fun haveMore(): Boolean {
        // No response yet means the first page has not been requested, so one load is always
        // allowed.
        val response = lastSuccessResponse ?: return true
        if (calculatedStyle == null) {
            return false
        }
        // A page limit of 1 stops after the first page, because the cursor is already set by the
        // time this check is reached.
        if (source.extraParams?.pageLimit == 1) {
            return false
        }
        // Both values are required: a hasNext of null or false, or a missing next link, ends
        // paging.
        return response.hasNext == true && response.next != null
    }

    override fun loadNextPage(skipCache: Boolean, onFinish: (List<FeedItem>?) -> Unit) {
        stopLoading()
        val currentResponse = lastSuccessResponse
        // With no cursor haveMore is true and source.url is used; otherwise the previous next link
        // is used, and a null URL or a false haveMore reports null at once.
        val nextUrl =
            if (currentResponse == null) source.url else lastSuccessResponse?.next
        if (haveMore() && nextUrl != null) {
            val request = RtResourceRequest(nextUrl).apply {
                tryLaterAllowed = this@TvNonInlineSourceLoader.tryLaterAllowed
            }
            currentRequestId = executor.execute(request, object : AbstractRequestListener<RtResourceResponse>() {
                override fun onAfterRequest(response: RtResourceResponse?) {
                    // The id is cleared on every outcome, so stopLoading never cancels an id that
                    // has already finished.
                    currentRequestId = null
                }
                override fun onError(response: RtResourceResponse) {
                    // An error leaves the cursor unchanged, so the next call retries the same URL.
                    lastResponseCode = response.code
                    onFinish(null)
                }
                override fun onSuccess(successResponse: RtResourceResponse) {
                    lastResponseCode = successResponse.code
                    // The cursor advances before the style and results checks, so a page that is
                    // rejected below is still skipped on the next call.
                    lastSuccessResponse = successResponse
                    if (calculatedStyle == null) {
                        onFinish(null)
                        return
                    }
                    
                    val transformed = successResponse.results?.map { 
                        DefaultFeedItem(it, source, calculatedStyle!!, this@TvNonInlineSourceLoader)
                    }
                    // Null results report null to the caller, while an empty results list reports
                    // an empty list.
                    if (transformed == null) {
                        onFinish(null)
                        return
                    }
                    // Only transformed items are stored and returned, so items that transform
                    // removes never reach getLoadedItems.
                    val transformedResult = transform(transformed)
                    loadedItemsList.addAll(transformedResult)
                    onFinish(transformedResult)
                }
            })
        } else {
            onFinish(null)
        }
    }

    private fun stopLoading() {
        currentRequestId?.let {
            executor.cancelRequest(it)
            currentRequestId = null
        }
    }

    override fun stopAndClear() {
        super.stopAndClear()
        stopLoading()
        loadedItemsList.clear()
        lastSuccessResponse = null
    }

    override fun getLoadedItems(): List<FeedItem> {
        return loadedItemsList
    }

    override fun isInline(): Boolean {
        return false
    }

    /**
     * This goes through getLoadedItems, so an override's extra entries take part, and only
     * DefaultFeedItem entries are kept.
     */
    override fun getPlaylist(): List<DefaultFeedItem> {
        val filteredList = getLoadedItems()
        return filteredList.filterIsInstance<DefaultFeedItem>().map { it }
    }

    /**
     * This hook is the identity by default and is applied both to the seed response in init and to
     * each loaded page.
     */
    open fun transform(source: List<FeedItem>): List<FeedItem> {
        return source
    }

}
