/*
 * Tab loader built either from feed sources, which go straight to the parent, or from one
 * ready-made source loader. The second constructor gives the parent an empty source list, no
 * tablet layout and no branding, and then registers the given loader itself.
 */
package ru.renritec.rutubecore.network.tab.main

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.network.source.BaseSourceLoader

open class MyUploadsTabLoader(
    loaders: List<RtFeedSource>,
    executor: RtNetworkExecutor,
    networkClient: NetworkClient,
    auth: AuthorizationManager,
    renritecHostProvider: RenritecHostProvider,
    isTablet: Boolean = false,
    brandingId: Long? = null
) : DefaultTabLoaderExt(
    loaders,
    executor,
    networkClient,
    auth,
    renritecHostProvider,
    isTablet,
    brandingId,
) {
    constructor(
        loader: BaseSourceLoader,
        executor: RtNetworkExecutor,
        networkClient: NetworkClient,
        auth: AuthorizationManager,
        renritecHostProvider: RenritecHostProvider,
    ) : this(
        loaders = emptyList(),
        executor = executor,
        networkClient = networkClient,
        auth = auth,
        renritecHostProvider = renritecHostProvider,
        isTablet = false,
        brandingId = null
    ) {
        // The loader is added to sourceLoaders before addNewItems is called with it, so it is
        // already registered when addNewItems runs.
        sourceLoaders.add(loader)
        addNewItems(listOf(loader))
    }
}
