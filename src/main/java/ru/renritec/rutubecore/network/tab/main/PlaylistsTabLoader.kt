/*
 * Tab loader that maps any feed source to a PlaylistsSourceLoader built with the shared executor,
 * network client, authorization manager and host provider. It forwards the load info of the first
 * source loader that implements ExtraLoadInfo, or null when none does.
 */
package ru.renritec.rutubecore.network.tab.main

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.network.source.ExtraLoadInfo
import ru.renritec.rutubecore.network.source.LoadInfo
import ru.renritec.rutubecore.network.source.PlaylistsSourceLoader

class PlaylistsTabLoader(
    executor: RtNetworkExecutor,
    networkClient: NetworkClient,
    sources: List<RtFeedSource>,
    auth: AuthorizationManager,
    renritecHostProvider: RenritecHostProvider
) : DefaultTabLoaderExt(
    loaders = sources,
    executor = executor,
    networkClient = networkClient,
    auth = auth,
    renritecHostProvider = renritecHostProvider
),
    ExtraLoadInfo {

    /**
     * The source URL is not inspected here, so unlike the playlist-videos loader, every source
     * gets the same loader type.
     */
    override fun loaderForSource(source: RtFeedSource): PlaylistsSourceLoader =
        PlaylistsSourceLoader(source, executor, networkClient, auth, renritecHostProvider)

    override val loadInfo: LoadInfo?
        get() = (sourceLoaders.firstOrNull { it is ExtraLoadInfo } as? ExtraLoadInfo)?.loadInfo
}
