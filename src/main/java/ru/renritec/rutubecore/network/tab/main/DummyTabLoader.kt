/*
 * Declares a tab loader that takes the usual loader dependencies plus feed sources and a link, but
 * hands the DefaultTabLoaderExt base an empty source list. Its behaviour beyond that comes
 * entirely from the base class.
 */
package ru.renritec.rutubecore.network.tab.main

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource

internal class DummyTabLoader(
    loaders: List<RtFeedSource>,
    link: String?,
    executor: RtNetworkExecutor,
    networkClient: NetworkClient,
    auth: AuthorizationManager,
    renritecHostProvider: RenritecHostProvider,
) : DefaultTabLoaderExt(
    // источники не передаются
    listOf(),
    executor,
    networkClient,
    auth,
    renritecHostProvider,
)
