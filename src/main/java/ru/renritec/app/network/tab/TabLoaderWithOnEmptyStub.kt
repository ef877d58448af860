/*
 * Loads a tab's feed pages through the inherited loader and replaces an empty result with one
 * placeholder item. After each page, the placeholder is appended to loadedItems and reported as
 * the page when nothing useful was loaded and every source's last response code is in 200..204. In
 * every other case, including a failed request, the loaded page is passed on unchanged.
 */
package ru.renritec.app.network.tab

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.InlineFeedItem
import ru.renritec.rutubecore.network.tab.main.DefaultTabLoaderExt

class TabLoaderWithOnEmptyStub(
    private val onEmptyItem: FeedItem,
    loaders: List<RtFeedSource>,
    executor: RtNetworkExecutor,
    networkClient: NetworkClient,
    auth: AuthorizationManager,
    renritecHostProvider: RenritecHostProvider,
) : DefaultTabLoaderExt(
    loaders = loaders,
    executor = executor,
    networkClient = networkClient,
    auth = auth,
    renritecHostProvider = renritecHostProvider
) {

    override fun loadMoreItems(skipCache: Boolean, onFinish: (items: List<FeedItem>?) -> Unit) {
        super.loadMoreItems(skipCache) { loadedItems ->
            if (isLoadedItemsEmpty() && isLoadersLastResponseSuccess()) {
                // Once stored in loadedItems, the placeholder makes later checks see a non-empty
                // list, unless onEmptyItem is itself an inline item with no inner items.
                this.loadedItems.add(onEmptyItem)
                onFinish.invoke(listOf(onEmptyItem))
            } else {
                onFinish.invoke(loadedItems)
            }

        }
    }

    // Empty when nothing is loaded or every loaded item is an inline block without inner items
    fun isLoadedItemsEmpty(): Boolean {
        if (loadedItems.isEmpty()) return true
        return loadedItems.all {
            // Example: two inline blocks with empty inner lists count as empty, but a block whose
            // innerFeedItems is null does not, because null == true is false.
            it is InlineFeedItem && it.innerFeedItems?.isEmpty() == true
        }
    }

    // Success only when every source's last response code is in 200..204
    private fun isLoadersLastResponseSuccess(): Boolean {
        // A null sourceLoaders list skips the loop and counts as success.
        sourceLoaders?.forEach {
            if (it.lastResponseCode !in 200..204) return false
        }
        return true
    }
}
