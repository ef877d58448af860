/*
 * Loads one page of resources for a feed source and wraps them into a single inline container
 * item. The container's children are shorts, yappy or default items, chosen by the style the
 * container resolved to. haveMore gates every load: it stays false while auth is needed, while
 * there is no child style, and once a container has been built. loadNextPage cancels any tracked
 * request, then runs a resource request whose listener records the response code and builds the
 * container. getLoadedItems and getPlaylist read the stored container, and stopAndClear resets it
 * so loading can happen again.
 */
package ru.renritec.rutubecore.network.source

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.AbstractRequestListener
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.base.RtCacheMode
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.resource.RtResourceRequest
import ru.renritec.rutubeapi.network.request.resource.RtResourceResponse
import ru.renritec.rutubeapi.network.request.resource.RtResourceYappyRequest
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.InlineFeedItem
import ru.renritec.rutubecore.model.feeditems.ShortsFeedItem
import ru.renritec.rutubecore.model.feeditems.YappyFeedItem
import ru.renritec.rutubecore.network.style.CellStylesProvider

/**
 * The base is built with a null calculated style, so haveMore stays false until calculatedStyle
 * holds a style with a child style.
 */
open class InlineSourceLoader(
    source: RtFeedSource,
    executor: RtNetworkExecutor,
    networkClient: NetworkClient,
    auth: AuthorizationManager,
    renritecHostProvider: RenritecHostProvider,
    private val cellStylesProvider: CellStylesProvider = RtApp.component.cellStylesProvider,
) : BaseSourceLoader(
    source = source,
    executor = executor,
    networkClient = networkClient,
    auth = auth,
    calculatedStyle = null,
    renritecHostProvider = renritecHostProvider,
) {

    /**
     * Container from the last non-empty successful response; while it is non-null, haveMore
     * returns false, so a second page is never requested.
     */
    var feedItem: InlineFeedItem? = null

    override fun haveMore(): Boolean {
        if (needsAuth()) {
            // Records 401 so a caller reading lastResponseCode can tell an auth block from an
            // empty result.
            lastResponseCode = 401
            return false
        }

        // For example, a child style is set and nothing is loaded yet, so this returns true; after
        // a successful load feedItem is non-null, so it returns false.
        return calculatedStyle?.childStyle != null && feedItem == null
    }

    override fun loadNextPage(skipCache: Boolean, onFinish: (List<FeedItem>?) -> Unit) {
        // Cancels any request still tracked before checking haveMore, so only one request id is
        // tracked at a time.
        stopLoading()

        if (!haveMore()) {
            onFinish(null)
            return
        }

        // A source without a url finishes with null instead of sending a request.
        val url = source.url ?: run {
            onFinish(null)
            return
        }
        // Only objectId "yappy" selects the yappy request type; every other source uses the
        // general resource request.
        val request = if (source.objectId == "yappy") {
            RtResourceYappyRequest(url)
        } else {
            RtResourceRequest(url)
        }
        // skipCache turns caching off entirely; otherwise the request uses full cache mode.
        request.cacheMode = if (skipCache) RtCacheMode.NONE else RtCacheMode.FULL

        currentRequestId = executor.execute(
            request,
            object : AbstractRequestListener<RtResourceResponse>() {
                override fun onSuccess(successResponse: RtResourceResponse) {
                    lastResponseCode = successResponse.code
                    // The child style is checked here because the `!!` uses below depend on it
                    // being non-null.
                    if (calculatedStyle?.childStyle != null && successResponse.results != null) {
                        // Falls back to 0 when the source has no related product. A child whose
                        // innerProduct is not positive takes this value, e.g. innerProduct 0 with
                        // relatedProduct 5 gives product 5.
                        val relatedProduct = source.relatedProduct.takeIf { source.relatedProduct != null } ?: 0

                        val feedItems = ArrayList<FeedItem>()
                        successResponse.results?.forEach { result ->
                            if (result.extraParams?.noMobileApp == true) return@forEach

                            // Child type follows the container style. Equality with the provider's
                            // shorts container gives ShortsFeedItem, equality with the yappy
                            // container gives YappyFeedItem, and any other style gives
                            // DefaultFeedItem.
                            val item = when {
                                calculatedStyle == cellStylesProvider.shortsFeedContainer() -> {
                                    ShortsFeedItem(
                                        originType = result.originType ?: "",
                                        resource = result,
                                        feedSource = source,
                                        cellStyle = calculatedStyle!!.childStyle!!,
                                        sourceLoaderFrom = this@InlineSourceLoader,
                                        product = if (result.innerProduct > 0) result.innerProduct else relatedProduct
                                    )
                                }

                                calculatedStyle == cellStylesProvider.yappyFeedContainer() -> {
                                    YappyFeedItem(
                                        originType = result.originType ?: "",
                                        resource = result,
                                        feedSource = source,
                                        cellStyle = calculatedStyle!!.childStyle!!,
                                        sourceLoaderFrom = this@InlineSourceLoader,
                                        product = if (result.innerProduct > 0) result.innerProduct else relatedProduct
                                    )
                                }

                                else -> {
                                    DefaultFeedItem(
                                        resource = result,
                                        feedSource = source,
                                        cellStyle = calculatedStyle!!.childStyle!!,
                                        sourceLoaderFrom = this@InlineSourceLoader,
                                        product = if (result.innerProduct > 0) result.innerProduct else relatedProduct
                                    )
                                }
                            }

                            feedItems.add(item)
                        }

                        // If every result was skipped or none came back, no container is stored,
                        // so haveMore stays true and a later call can retry.
                        if (feedItems.isEmpty().not()) {
                            feedItem = InlineFeedItem(
                                innerFeedItems = feedItems,
                                feedSource = source,
                                cellStyle = calculatedStyle!!,
                                product = source.relatedProduct ?: 0
                            )
                            // The whole page is delivered as a single-element list holding the
                            // container.
                            onFinish(listOf(feedItem!!))
                        } else {
                            onFinish(null)
                        }

                    } else {
                        onFinish(null)
                    }
                }

                override fun onError(response: RtResourceResponse) {
                    // An error leaves any existing container untouched and reports only the code.
                    lastResponseCode = response.code
                    onFinish(null)
                }

                override fun onAfterRequest(response: RtResourceResponse?) {
                    // Clears the tracked id once the request finishes, so a later stopLoading does
                    // not cancel a completed request.
                    currentRequestId = null
                }
            }
        )
    }

    override fun getLoadedItems(): List<FeedItem> {
        return listOfNotNull(feedItem)
    }

    private fun stopLoading() {
        currentRequestId?.let { currentRequestId ->
            executor.cancelRequest(currentRequestId)
            this.currentRequestId = null
        }
    }

    /**
     * Base clearing runs first, then the tracked request is cancelled and the container dropped,
     * which lets haveMore report true again.
     */
    override fun stopAndClear() {
        super.stopAndClear()
        stopLoading()
        feedItem = null
    }

    override fun isInline(): Boolean = true

    override fun getPlaylist(): List<DefaultFeedItem> {
            // Only DefaultFeedItem children form the playlist; shorts and yappy children are
            // filtered out, and an unloaded container yields an empty list.
            return if (feedItem?.innerFeedItems != null) {
                return feedItem?.innerFeedItems?.filterIsInstance<DefaultFeedItem>()
                    ?: emptyList()
            } else {
                emptyList()
            }
        }
}
