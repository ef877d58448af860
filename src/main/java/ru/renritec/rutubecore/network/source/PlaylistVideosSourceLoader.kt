/*
 * Pages through a playlist's videos over the network, starting from the source URL and then
 * following each response's next link. Each request goes through the executor with
 * RtResourceExcludeDetailsRequest, and the listener callbacks update the shared state: the last
 * successful response, the growing list of loaded items, loadInfo and the current request id.
 * haveMore reads that state to decide whether another page may be requested, and loadNextPage
 * checks it before sending. stopAndClear resets the paging state so the next load starts again
 * from the first page.
 */
package ru.renritec.rutubecore.network.source

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.AbstractRequestListener
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.base.RtCacheMode
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.resource.RtResourceExcludeDetailsRequest
import ru.renritec.rutubeapi.network.request.resource.RtResourceResponse
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.PlaylistVideoFeedItem

class PlaylistVideosSourceLoader(
    source: RtFeedSource,
    executor: RtNetworkExecutor, networkClient: NetworkClient,
    auth: AuthorizationManager, renritecHostProvider: RenritecHostProvider
) :
    BaseSourceLoader(
        source,
        executor,
        networkClient,
        auth,
        RtApp.component.cellStylesProvider.playlist(),
        renritecHostProvider
    ),
    ExtraLoadInfo {
    /**
     * This holds the pagination cursor. Null means no page has loaded yet, so the next request
     * uses source.url. Otherwise the next request uses this response's next link, formatted by
     * formatNextUrl.
     */
    private var lastSuccessResponse: RtResourceResponse? = null
    /**
     * Items accumulate across all pages. getLoadedItems returns this same list, while onFinish
     * receives only the page just loaded.
     */
    private val loadedItems: ArrayList<FeedItem> = arrayListOf()

    override fun getLoadedItems(): List<FeedItem> = loadedItems
    override fun getPlaylist(): List<DefaultFeedItem> = emptyList()

    override var loadInfo: LoadInfo = LoadInfo.None
        private set

    override fun isInline(): Boolean = false

    override fun loadNextPage(skipCache: Boolean, onFinish: (List<FeedItem>?) -> Unit) {
        // loadInfo is reset to None before each attempt so that an earlier Error or Empty state
        // does not carry over.
        loadInfo = LoadInfo.None

        val next = if (lastSuccessResponse == null) {
            source.url
        } else {
            formatNextUrl(lastSuccessResponse!!.next)
        }

        if (!haveMore() || next == null) {
            onFinish(null)
            return
        }

        val request = RtResourceExcludeDetailsRequest(
            url = next,
            cacheMode = if (skipCache) RtCacheMode.NONE else RtCacheMode.FULL,
        )
        // The request id is kept while the request is in flight. onAfterRequest clears it once the
        // request ends, whether it succeeded or failed.
        currentRequestId = executor.execute(request, object : AbstractRequestListener<RtResourceResponse>() {
            override fun onSuccess(successResponse: RtResourceResponse) {
                lastResponseCode = successResponse.code
                // The response is stored before the style check, so a missing style still advances
                // the paging state. After that, haveMore returns false.
                lastSuccessResponse = successResponse
                if (calculatedStyle == null) {
                    onFinish(null)
                    return
                }

                val list = successResponse.results
                val loaded = if (list != null) {
                    // Each item's own innerProduct is used when it is positive, otherwise the
                    // source's relatedProduct, otherwise 0. For example, innerProduct 0 with
                    // relatedProduct 7 gives product 7.
                    list.map { item ->
                        PlaylistVideoFeedItem(
                            feedSource = source, cellStyle = RtApp.component.cellStylesProvider.playlistVideo(),
                            resource = item, product = if (item.innerProduct > 0) item.innerProduct else (source.relatedProduct ?: 0)
                        )
                    }
                } else {
                    emptyList<FeedItem>()
                }
                loadedItems.addAll(loaded)
                // Empty is set only when no page so far has produced any items. An empty later
                // page after earlier results leaves loadInfo at None.
                if (loadedItems.isEmpty()) {
                    loadInfo = LoadInfo.Empty
                }
                onFinish(loaded)
            }

            override fun onError(response: RtResourceResponse) {
                lastResponseCode = response.code
                loadInfo = LoadInfo.Error(response.code)
                onFinish(null)
            }

            override fun onAfterRequest(response: RtResourceResponse?) {
                currentRequestId = null
            }
        })
    }

    /**
     * The checks run in order. Sources that need auth never page. The first page is always
     * allowed. After that, a missing style, a positive extra limit or a page limit of 1 stops
     * paging after the first page. Otherwise paging continues only while the last response reports
     * hasNext true together with a non-null next link.
     */
    override fun haveMore(): Boolean {
        if (needsAuth()) return false
        if (lastSuccessResponse == null) return true
        if (calculatedStyle == null) return false
        if ((source.extraParams?.limit ?: 0) > 0) return false
        if (source.extraParams?.pageLimit == 1) return false
        return lastSuccessResponse!!.hasNext == true && lastSuccessResponse!!.next != null
    }

    override fun stopAndClear() {
        // Dropping the stored response makes the next loadNextPage start again from source.url.
        lastSuccessResponse = null
        loadedItems.clear()
        super.stopAndClear()
    }
}
