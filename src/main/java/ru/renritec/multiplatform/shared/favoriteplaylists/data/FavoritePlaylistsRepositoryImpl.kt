/*
 * Wraps the favourite-playlist data source so that each check, add and remove returns a Result
 * instead of throwing.
 */
package ru.renritec.multiplatform.shared.favoriteplaylists.data

import ru.renritec.multiplatform.shared.favoriteplaylists.domain.FavoritePlaylistsRepository

internal class FavoritePlaylistsRepositoryImpl(
    private val dataSource: FavoritePlaylistsDataSource,
) : FavoritePlaylistsRepository {

    /**
     * A success may hold null, because the Boolean is taken straight from the response's
     * isFavorite.
     */
    override suspend fun isPlaylistsFavorite(playlistId: String): Result<Boolean?> = runCatching {
        dataSource.getFavoritePlaylist(playlistId).isFavorite
    }

    override suspend fun addPlaylistToFavorite(playlistId: String): Result<Unit> = runCatching {
        dataSource.postFavoritePlaylist(playlistId)
    }

    override suspend fun removePlaylistFromFavorite(playlistId: String): Result<Unit> = runCatching {
        dataSource.deleteFavoritePlaylist(playlistId)
    }
}
