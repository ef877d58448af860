/*
 * Presents one playlist card in a feed. It builds a view state from the playlist model and pushes
 * it to the view on attach. It also keeps the view's more-button loading flag in step with the
 * favorite-status flow. All collection runs in one main-dispatcher scope whose children are
 * cancelled on detach, so each attach starts its observations fresh. Picks from the playlist
 * submenu arrive as Serializable results and are sent to analytics, sharing, reporting or favorite
 * changes.
 */
package ru.renritec.rutubecore.ui.adapter.feed.playlists.playlist

import java.io.Serializable
import kotlin.jvm.JvmInline
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.common.favoriteplaylistmanager.FavoritePlaylistsManager
import ru.renritec.common.favoriteplaylistmanager.analytics.ActionSource
import ru.renritec.core.ResourcesProvider
import ru.renritec.mainbottomsheet.manager.SubmenuManager
import ru.renritec.multiplatform.core.utils.coroutines.observe
import ru.renritec.rutubeapi.network.request.playlist.Playlist
import ru.renritec.rutubeapi.network.request.playlist.getPlaylistLink
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.analytics.submenu.AnalyticsActionSubmenu
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.PlaylistFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter
import ru.renritec.rutubecore.ui.fragment.submenu.SubmenuAnalyticsTracker

class PlaylistPresenter(
    feedItem: FeedItem,
) : BaseResourcePresenter<PlaylistView>(feedItem), KoinComponent {
    /**
     * The cast throws ClassCastException when the presenter is built with any other FeedItem type,
     * so callers must pass a PlaylistFeedItem.
     */
    private val playlistFeedItem = feedItem as PlaylistFeedItem
    private val submenuManager: SubmenuManager by inject()
    private val resourcesProvider: ResourcesProvider by inject()
    private val favoritePlaylistsManager: FavoritePlaylistsManager by inject()
    private val multiplatformResourcesProvider: ru.renritec.multiplatform.core.resources.ResourcesProvider by inject()
    /**
     * Main.immediate runs collectors at once when already on the main thread. Only this scope's
     * children are cancelled on detach, so it stays usable for later attaches.
     */
    private val presenterScope: CoroutineScope = CoroutineScope(Dispatchers.Main.immediate)
    private val submenuAnalyticsTracker: SubmenuAnalyticsTracker by inject()

    /**
     * Read once at construction. When the model or its id is null, the report and favorite actions
     * below do nothing.
     */
    private val playlistId: String? = playlistFeedItem.model?.id

    override fun onAttachView(view: PlaylistView) {
        // With no model there is no view state, and the view keeps whatever it showed before.
        getViewStateOrNull()?.let {
            view.updateViewState(it)
        }

        // Each emission's isInProgress flag shows or hides loading on the more button. Collection
        // lasts until onDetachView cancels it.
        favoritePlaylistsManager.getFavoritePlaylistStatusAsFlow(playlistId.orEmpty())
            .observe(presenterScope) { result ->
                view.updateIsMoreButtonLoading(isMoreButtonLoading = result.isInProgress)
            }
    }

    override fun onDetachView(view: PlaylistView) {
        super.onDetachView(view)
        // cancelChildren rather than cancel: a cancelled scope could not launch the flows started
        // on the next onAttachView.
        presenterScope.coroutineContext.cancelChildren()
    }

    private fun getViewStateOrNull(): PlaylistView.ViewState? {
        // A count of 0 gives the empty cover and the empty poster, even if a thumbnail URL exists.
        // A count of 5 with a thumbnail URL gives the normal cover and a URL poster.
        return playlistFeedItem.model?.let { data ->
            PlaylistView.ViewState(
                title = data.title.orEmpty(),
                author = data.author?.name.orEmpty(),
                authorVisible = data.author?.name != null,
                videoCount = data.videosCount.toString(),
                cover =
                    PlaylistView.ImageRes.Res(
                        if (data.videosCount == 0L) {
                            R.drawable.bg_playlist_cover_empty
                        } else {
                            R.drawable.bg_playlist_cover
                        },
                    ),
                poster =
                    if (data.videosCount > 0 && data.thumbnailUrl != null) {
                        PlaylistView.ImageRes.Url(requireNotNull(data.thumbnailUrl))
                    } else {
                        PlaylistView.ImageRes.Res(R.drawable.bg_playlist_empty)
                    },
            )
        }
    }

    // Handles the actions picked in the playlist submenu.
    private fun observeSubmenu(submenuResults: Flow<Serializable>) {
        submenuResults.observe(presenterScope) { result ->
            when (result) {
                is PlaylistSubmenuResult.Share -> {
                    // The position is the index plus one, so index 0 is reported as 1. A null
                    // index stays null.
                    submenuAnalyticsTracker.trackResult(
                        analyticsActionSubmenu = AnalyticsActionSubmenu.SHARE,
                        authorId = playlistFeedItem.model?.author?.id?.toString(),
                        position = getIndex()?.inc(),
                        playlistId = playlistId,
                    )
                    val endpoint = rootPresenter?.endpoint
                    // Without an endpoint no link can be built, so neither the share sheet nor the
                    // share log happens. The submenu analytics above is still sent.
                    if (endpoint != null) {
                        rootPresenter?.showShare(
                            text = getPlaylistLink(endpoint, id = result.playlistId as String),
                        )
                        rootPresenter?.mainAppAnalyticsLogger?.playlistShare(
                            channelId = playlistFeedItem.model?.author?.id.toString(),
                            playlistId = playlistFeedItem.model?.id.orEmpty(),
                        )
                    }
                }

                is PlaylistSubmenuResult.Complain -> {
                    submenuAnalyticsTracker.trackResult(
                        analyticsActionSubmenu = AnalyticsActionSubmenu.COMPLAIN_PLAYLIST,
                        authorId = playlistFeedItem.model?.author?.id?.toString(),
                        playlistId = playlistId,
                        position = getIndex()?.inc(),
                    )
                    // Reporting needs an id, so a playlist without one is tracked but not
                    // reported.
                    playlistId?.let {
                        rootPresenter?.reportPlaylist(it)
                    }
                }

                is PlaylistSubmenuResult.AddToFavorite -> {
                    if (playlistId != null) {
                        favoritePlaylistsManager.addPlaylistToFavorite(
                            playlistId,
                            ActionSource.CHANNEL,
                        )
                    }
                }

                is PlaylistSubmenuResult.RemoveFromFavorite -> {
                    if (playlistId != null) {
                        // User-origin playlists are removed directly with a channel source. Any
                        // other origin, including a null one, goes through the confirmation path.
                        when (playlistFeedItem.model?.originType) {
                            Playlist.OriginType.User ->
                                favoritePlaylistsManager.removePlaylist(
                                    playlistId,
                                    ActionSource.CHANNEL,
                                )

                            else ->
                                favoritePlaylistsManager.removePlaylistWithConfirmation(
                                    playlistId,
                                )
                        }
                    }
                }
            }
        }
    }

    /**
     * Extending Serializable lets these values travel through the Flow<Serializable> that
     * observeSubmenu collects. The when there matches on these four subtypes.
     */
    sealed interface PlaylistSubmenuResult : Serializable {
        /**
         * Share wraps the id as a Serializable, and the share branch casts it back to String.
         */
        @JvmInline
        value class Share(
            val playlistId: Serializable,
        ) : PlaylistSubmenuResult

        object Complain : PlaylistSubmenuResult

        object AddToFavorite : PlaylistSubmenuResult

        object RemoveFromFavorite : PlaylistSubmenuResult
    }
}
