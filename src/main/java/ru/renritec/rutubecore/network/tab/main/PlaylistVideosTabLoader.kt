/*
 * Tab loader for the videos of one playlist. From outside the class it can be created only through
 * newInstance, which wraps the URL into a single feed source. For each source, loaderForSource
 * parses a playlist ID from the source URL using the host provider, resolves the playlist type and
 * picks the matching source loader. As a result, custom and future playlists load through
 * different loaders but share the parent's paging. The class also implements ExtraLoadInfo by
 * forwarding the load info of the first source loader that provides one.
 */
package ru.renritec.rutubecore.network.tab.main

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedExtraParams
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.playlist.PlaylistsHelper
import ru.renritec.rutubecore.network.source.BaseSourceLoader
import ru.renritec.rutubecore.network.source.ExtraLoadInfo
import ru.renritec.rutubecore.network.source.LoadInfo
import ru.renritec.rutubecore.network.source.PlaylistFutureVideosSourceLoader
import ru.renritec.rutubecore.network.source.PlaylistVideosSourceLoader

class PlaylistVideosTabLoader private constructor(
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
     * A null playlist ID is passed on as an empty string. The when has no else branch, so CUSTOM
     * and FUTURE cover every type that resolvePlaylistType can return.
     */
    override fun loaderForSource(source: RtFeedSource): BaseSourceLoader =
        when (PlaylistsHelper.resolvePlaylistType(
            PlaylistsHelper.parsePlaylistIdFromUrl(
                source.url,
                renritecHostProvider
            ).orEmpty()
        )) {
            PlaylistsHelper.PlaylistType.CUSTOM -> {
                PlaylistVideosSourceLoader(
                    source,
                    executor,
                    networkClient,
                    auth,
                    renritecHostProvider
                )
            }
            PlaylistsHelper.PlaylistType.FUTURE -> {
                PlaylistFutureVideosSourceLoader(
                    source,
                    executor,
                    networkClient,
                    auth,
                    renritecHostProvider
                )
            }
        }


    /**
     * Null when no source loader implements ExtraLoadInfo, or when the first one that does returns
     * null.
     */
    override val loadInfo: LoadInfo?
        get() = (sourceLoaders.firstOrNull { it is ExtraLoadInfo } as? ExtraLoadInfo)?.loadInfo

    companion object {

        /**
         * This wraps one playlist URL into a feed source with default extra params.
         * playlistName becomes the source name.
         */
        fun newInstance(
            url: String,
            networkExecutor: RtNetworkExecutor,
            networkClient: NetworkClient,
            auth: AuthorizationManager,
            renritecHostProvider: RenritecHostProvider,
            playlistName: String? = null,
        ): PlaylistVideosTabLoader {
            // Extra params are left at their defaults, and a null playlistName leaves the source
            // without a name.
            return PlaylistVideosTabLoader(
                executor = networkExecutor,
                networkClient = networkClient,
                sources = listOf(
                    RtFeedSource(
                        url = url,
                        extraParams = RtFeedExtraParams(),
                        sourceName = playlistName,
                    ),
                ),
                auth = auth,
                renritecHostProvider = renritecHostProvider
            )
        }
    }
}
