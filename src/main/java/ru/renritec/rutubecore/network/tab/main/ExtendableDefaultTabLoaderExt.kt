/*
 * Extends the default tab loader so that an optional hook runs each time a load completes, before
 * the caller's callback. Each of the three loading entry points wraps its onFinish with
 * addFunctionToCall and then delegates to the parent. The hook receives the loader itself, so it
 * can change loadedItems, for example through addItem, before the original callback runs.
 */
package ru.renritec.rutubecore.network.tab.main

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.model.feeditems.FeedItem

/**
 * Tab loader that runs [loadMoreItemsAdditionalWork] before every load callback
 * and allows inserting items into the loaded list.
 */
open class ExtendableDefaultTabLoaderExt(
    loaders: List<RtFeedSource>,
    executor: RtNetworkExecutor,
    networkClient: NetworkClient,
    auth: AuthorizationManager,
    renritecHostProvider: RenritecHostProvider,
    isTablet: Boolean = false,
    brandingId: Long? = null
) : DefaultTabLoaderExt(
    loaders = loaders,
    executor = executor,
    networkClient = networkClient,
    auth = auth,
    renritecHostProvider = renritecHostProvider,
    isTablet = isTablet,
    brandingId = brandingId
) {

    /**
     * Inserts into the parent's loadedItems list at the given position.
     */
    fun addItem(item: FeedItem, index: Int) {
        loadedItems.add(index, item)
    }

    var loadMoreItemsAdditionalWork: ((ExtendableDefaultTabLoaderExt) -> Unit)? = null

    override fun loadMore(skipCache: Boolean, onFinish: (List<FeedItem>?) -> Unit) {
        super.loadMore(skipCache, addFunctionToCall(onFinish))
    }

    override fun loadMoreItems(skipCache: Boolean, onFinish: (List<FeedItem>?) -> Unit) {
        super.loadMoreItems(skipCache, addFunctionToCall(onFinish))
    }

    override fun loadMoreItems(onFinish: (List<FeedItem>?) -> Unit) {
        super.loadMoreItems(addFunctionToCall(onFinish))
    }

    /**
     * The hook is read when the returned lambda runs, not when it is built, so setting or clearing
     * loadMoreItemsAdditionalWork during a load affects that load; with no hook set, the wrapper
     * only forwards the result to onFinish.
     */
    fun addFunctionToCall(onFinish: (List<FeedItem>?) -> Unit): (List<FeedItem>?) -> Unit =
        {
            loadMoreItemsAdditionalWork?.invoke(this)
            onFinish(it)
        }
}
