/*
 * Builds the playlists tabs for a channel by loading the favourite and personal playlists side by
 * side, then reporting either two tabs or a single empty placeholder tab. load cancels earlier
 * work and creates fresh loaders. It starts both first-page loads in its own scope on the main
 * dispatcher and waits for both. It then stores the tab-to-loader map in loadedTabs and calls the
 * listener. stopLoading cancels these coroutines as well as the base-class work, so an outdated
 * session cannot overwrite loadedTabs later.
 */
package ru.renritec.rutubecore.network.tab.first

import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.properties.Delegates

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.authorization.getAuthorizedUser
import ru.renritec.core.ResourcesProvider
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.core.utils.coroutines.resumeIfActive
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedResponse
import ru.renritec.rutubeapi.network.request.playlist.PlaylistsSourceBuilder
import ru.renritec.rutubeapi.network.request.playlist.PlaylistsSourceBuilder.PlaylistSourceType
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.tab.Tab
import ru.renritec.rutubecore.network.source.ExtraLoadInfo
import ru.renritec.rutubecore.network.source.LoadInfo
import ru.renritec.rutubecore.network.tab.main.ITabLoader
import ru.renritec.rutubecore.network.tab.main.PlaylistsTabLoader
import ru.renritec.rutubecore.ui.channels.StubTabLoader

class TabsPlaylistsLoader(
    url: String,
    private val userId: String,
    auth: AuthorizationManager,
    networkExecutor: RtNetworkExecutor,
    networkClient: NetworkClient,
    private val resourcesProvider: ResourcesProvider,
    private val renritecHostProvider: RenritecHostProvider
) : TabsLoaderBase(url, networkExecutor, networkClient, auth) {

    /**
     * Reading this before the first load throws IllegalStateException, because Delegates.notNull
     * has no initial value.
     */
    internal var personalPlaylistsTabLoader: PlaylistsTabLoader by Delegates.notNull()
    private var favouritePlaylistsTabLoader: PlaylistsTabLoader by Delegates.notNull()

    /**
     * Computed once at construction, so a later login or logout does not change which source
     * allows empty results.
     */
    private val isCurrentUserChannel: Boolean = userId == auth.getAuthorizedUser()?.userId.toString()

    /**
     * SupervisorJob keeps a failing child from cancelling the whole scope, so later load calls can
     * still launch here.
     */
    private val tabLoaderScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override fun load(listener: (List<Tab>?, RtFeedResponse?) -> Unit) {
        // Cancels any earlier session before its loaders are replaced, so old callbacks cannot
        // resume into the new flow.
        stopLoading()

        sessionId = UUID.randomUUID().toString()

        // Fresh loaders on every load; tabs returned by an earlier load keep references to their
        // own, older loaders.
        personalPlaylistsTabLoader = createPlaylistsTabLoaderByPlaylistSourceType(PlaylistSourceType.User(userId))
        favouritePlaylistsTabLoader = createPlaylistsTabLoaderByPlaylistSourceType(PlaylistSourceType.Favorite)

        tabLoaderScope.launch {
            val personalPlaylistsDeferred = async {
                getFeedItemsOrEmpty(personalPlaylistsTabLoader)
            }
            val favoritePlaylistsDeferred = async {
                getFeedItemsOrEmpty(favouritePlaylistsTabLoader)
            }

            // Both requests are already running, so the await order only decides which result is
            // collected first.
            val favoritePlaylistsTabLoaderItems = favoritePlaylistsDeferred.await()
            val personalPlaylistsTabLoaderItems = personalPlaylistsDeferred.await()

            loadedTabs = resolveLoadedTabs(
                favoritePlaylistFeedItems = favoritePlaylistsTabLoaderItems,
                personalPlaylistFeedItems = personalPlaylistsTabLoaderItems
            )

            // The tab list follows the map's insertion order; the response only carries the
            // localized section title.
            listener(
                requireNotNull(loadedTabs).keys.toList(),
                RtFeedResponse(title = resourcesProvider.getString(R.string.playlists_tab))
            )
        }
    }

    override fun stopLoading(externalSessionId : String?) {
        super.stopLoading(externalSessionId)
        // Cancelling the children fires invokeOnCancellation in getFeedItemsOrEmpty, which stops
        // each pending tab loader.
        tabLoaderScope.coroutineContext.cancelChildren()
    }

    private fun resolveLoadedTabs(
        favoritePlaylistFeedItems: List<FeedItem>,
        personalPlaylistFeedItems: List<FeedItem>
    ): LinkedHashMap<Tab, ITabLoader> {
        // If both lists are empty, one nameless tab with id -1 maps to EmptyPlaylistsTabLoader. If
        // only favourites has items, both tabs are still returned.
        return if (favoritePlaylistFeedItems.isEmpty() && personalPlaylistFeedItems.isEmpty()) {
            linkedMapOf(Tab(name = "", uniqueId = -1L) to EmptyPlaylistsTabLoader)
        } else {
            // Favourite tab (id 0) always comes before personal tab (id 1).
            linkedMapOf(
                Tab(
                    name = resourcesProvider.getString(R.string.playlists_favorite_video_tab_name),
                    uniqueId = 0L
                ) to favouritePlaylistsTabLoader,
                Tab(
                    name = resourcesProvider.getString(R.string.playlists_personal_video_tab_name),
                    uniqueId = 1L
                ) to personalPlaylistsTabLoader
            )
        }
    }

    /**
     * Forwards all ITabLoader calls to a stub with no items and reports LoadInfo.Empty.
     */
    internal object EmptyPlaylistsTabLoader : ITabLoader by StubTabLoader(emptyList()), ExtraLoadInfo {
        override val loadInfo: LoadInfo.Empty
            get() = LoadInfo.Empty
    }

    /**
     * Корутина возвращает список загрузившихся фидов или пустой список,
     * если загрузчик не вернул данных
     */
    private suspend fun getFeedItemsOrEmpty(tabLoader: ITabLoader): List<FeedItem> =
        // CC - cancellable coroutine
        suspendCancellableCoroutine { cc ->
            tabLoader.loadMoreItems(true) {
                // A null result from the loader counts as an empty list, which feeds the
                // both-empty check in resolveLoadedTabs.
                cc.resumeIfActive(it ?: emptyList())
            }
            // Registered after the load starts, so a cancelled wait also stops and clears the
            // loader's own request.
            cc.invokeOnCancellation { tabLoader.stopAndClearCompatible() }
        }

    private fun createPlaylistsTabLoaderByPlaylistSourceType(playlistSourceType: PlaylistSourceType): PlaylistsTabLoader {
        val playlistsSources = PlaylistsSourceBuilder(
            renritecHostProvider = renritecHostProvider,
            sourceType = playlistSourceType
        ).apply {
            // Only non-favourite sources get withAllowEmpty, and they allow empty results only
            // when the channel belongs to the authorized user.
            if (playlistSourceType !is PlaylistSourceType.Favorite) {
                withAllowEmpty(isCurrentUserChannel)
            }
        }.build()

        return PlaylistsTabLoader(
            executor = networkExecutor,
            networkClient = networkClient,
            sources = listOf(playlistsSources),
            auth = auth,
            renritecHostProvider = renritecHostProvider
        )
    }
}
