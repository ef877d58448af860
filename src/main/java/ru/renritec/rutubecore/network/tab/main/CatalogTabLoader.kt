/*
 * Builds a catalog tab loader on DefaultTabLoaderExt, either from a list of feed sources or from
 * one source wrapped in a SinglePageNonInlineSourceLoader with an optional cell style. Loading is
 * delegated to the base loader, and afterwards every DecoratorFeedItem is removed from loadedItems
 * before the caller is notified.
 */
package ru.renritec.rutubecore.network.tab.main

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.model.feeditems.DecoratorFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.network.source.SinglePageNonInlineSourceLoader
import ru.renritec.rutubecore.network.style.CellStyle

internal class CatalogTabLoader : DefaultTabLoaderExt {

    constructor(
        loaders: List<RtFeedSource>,
        executor: RtNetworkExecutor,
        networkClient: NetworkClient,
        auth: AuthorizationManager,
        renritecHostProvider: RenritecHostProvider,
    ) : super(
        loaders,
        executor,
        networkClient,
        auth,
        renritecHostProvider
    )

    constructor(
        loader: RtFeedSource,
        executor: RtNetworkExecutor,
        networkClient: NetworkClient,
        auth: AuthorizationManager,
        renritecHostProvider: RenritecHostProvider,
        cellStyle: CellStyle?
    ) : this(listOf(), executor, networkClient, auth, renritecHostProvider) {
        // The base constructor gets an empty list here, so this wrapped source is added to
        // sourceLoaders only after delegation, and it carries the cell style the list constructor
        // cannot pass.
        val sourceLoader = SinglePageNonInlineSourceLoader(
            source = loader,
            executor = executor,
            networkClient = networkClient,
            auth = auth,
            renritecHostProvider = renritecHostProvider,
            style = cellStyle
        )
        sourceLoaders.add(sourceLoader)
    }

    override fun loadMoreItems(
        skipCache: Boolean,
        onFinish: (List<FeedItem>?) -> Unit
    ) {
        // The filter changes only the shared loadedItems; onFinish still gets feedItems exactly as
        // the base loader delivered them, decorators included.
        super.loadMoreItems(skipCache) { feedItems ->
            loadedItems.removeAll { it is DecoratorFeedItem }
            onFinish?.invoke(feedItems)
        }
    }
}
