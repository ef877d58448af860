/*
 * Loads one branding banner block for a brandingId as an inline feed source. Each success appends
 * one BrandingFeedItem built from the processed banners and reports the whole list. An error
 * reports null. The executor's request id is kept while the request runs and is cleared once it
 * finishes.
 */
package ru.renritec.rutubecore.network.source

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.AbstractRequestListener
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtBrandingRequest
import ru.renritec.rutubeapi.network.request.feed.RtBrandingResponse
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.feeditems.BrandingFeedItem
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem

class BrandingInlineSourceLoader(
    private val brandingId: Long,
    source: RtFeedSource,
    executor: RtNetworkExecutor,
    networkClient: NetworkClient,
    auth: AuthorizationManager,
    renritecHostProvider: RenritecHostProvider
) : InlineSourceLoader(source, executor, networkClient, auth, renritecHostProvider) {

    private val mLoadedItems = ArrayList<FeedItem>()

    /**
     * More is reported only until the first item is added, so one success ends loading; an error
     * leaves the list empty and allows another attempt.
     */
    override fun haveMore(): Boolean =  mLoadedItems.isEmpty()

    override fun loadNextPage(skipCache:Boolean, onFinish: (List<FeedItem>?) -> Unit) {
        val request = RtBrandingRequest(brandingId = brandingId)

        currentRequestId = executor.execute(request, object : AbstractRequestListener<RtBrandingResponse>() {
            override fun onSuccess(successResponse: RtBrandingResponse) {
                lastResponseCode = successResponse.code
                val processedBanners = successResponse.getProcessedBanners(renritecHostProvider.hostWithApiPath)
                mLoadedItems.add(
                    BrandingFeedItem(
                        processedBanners,
                        null,
                        RtApp.component.cellStylesProvider.brandingCard()
                    )
                )
                // The callback gets mLoadedItems itself, the same list that getLoadedItems
                // returns.
                onFinish.invoke(mLoadedItems)
            }

            override fun onError(response: RtBrandingResponse) {
                lastResponseCode = response.code
                onFinish.invoke(null)
            }

            override fun onAfterRequest(response: RtBrandingResponse?) {
                // This runs after both success and error, so currentRequestId is non-null only
                // while a request is in flight.
                currentRequestId = null
            }
        })
    }

    override fun getLoadedItems(): ArrayList<FeedItem> = mLoadedItems

    override fun stopAndClear() {
        super.stopAndClear()
        // Clearing the items makes haveMore true again, so the banner can be loaded afresh.
        mLoadedItems.clear()
    }

    override fun getPlaylist(): List<DefaultFeedItem> {
        val list = ArrayList<DefaultFeedItem>()
        // Only items that are DefaultFeedItem are kept; the as? cast skips any other item.
        mLoadedItems.forEach {
            (it as? DefaultFeedItem)?.let(list::add)
        }
        return list
    }
}
