package ru.renritec.common.favoriteplaylistmanager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import ru.renritec.common.favoriteplaylistmanager.analytics.ActionSource
import ru.renritec.common.favoriteplaylistmanager.domain.models.FavoritePlaylistStatus

/**
 * Saves other authors' playlists to the user's favourites and removes them.
 */
interface FavoritePlaylistsManager {

    fun removePlaylist(playlistId: String, source: ActionSource)

    fun removePlaylistWithConfirmation(playlistId: String)

    fun addPlaylistToFavorite(playlistId: String, source: ActionSource)

    /** A user can't save a playlist of their own. */
    fun isAddingPlaylistToFavoriteAllowedForAuthor(authorId: Int): Boolean

    fun getFavoritePlaylistStatusAsFlow(playlistId: String): Flow<FavoritePlaylistStatus>

    fun getIsPlaylistFavorite(playlistId: String): Boolean

    /** Pairs of a playlist id and whether it was added (true) or removed. */
    fun observeAddOrRemovePlaylistEvent(): SharedFlow<Pair<String, Boolean>>

    /** Asks the playlists tabs to reload: whether the list is non-empty and its size. */
    fun refreshPlaylistsTabs(eventData: Pair<Boolean, Int?>)

    fun observeRefreshPlaylistsTabsEvent(): Flow<Pair<Boolean, Int?>?>
}
