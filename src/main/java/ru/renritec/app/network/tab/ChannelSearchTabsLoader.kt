/*
 * Wraps the inherited paged feed loading so callers can tell a failed load from an empty one.
 * After each page, the result is passed on only if every source's last response code is in
 * 200..204: as the loaded list, or as an empty list when that list is null. Otherwise onFinish
 * receives null.
 */
package ru.renritec.app.network.tab

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.network.tab.main.DefaultTabLoaderExt

class ChannelSearchTabsLoader(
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
        // The check runs inside the parent's callback, so it reads the response codes left by the
        // load that just finished.
        super.loadMoreItems(skipCache) { loadedItems ->
            onFinish.invoke(
                if (isLoadersLastResponseSuccess()) loadedItems ?: emptyList() else null
            )
        }
    }

    // Success only when every source's last response code is in 200..204
    fun isLoadersLastResponseSuccess(): Boolean {
        // A null sourceLoaders list skips the loop and counts as success.
        sourceLoaders?.forEach {
            if (it.lastResponseCode !in 200..204) return false
        }
        return true
    }
}
