/*
 * Builds the favorite playlists repository from a shared network client and an optional host, and
 * declares the calls that check, add and remove saved playlists. The factory configures Ktorfit
 * with the client's HTTP engine, creates the data source from it, and wraps that source in the
 * implementation hidden behind the interface.
 */
package ru.renritec.multiplatform.shared.favoriteplaylists.domain

import de.jensklingenberg.ktorfit.internal.RequestExecutor
import de.jensklingenberg.ktorfit.ktorfit
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.shared.favoriteplaylists.data.FavoritePlaylistsDataSource
import ru.renritec.multiplatform.shared.favoriteplaylists.data.FavoritePlaylistsRepositoryImpl
import ru.renritec.multiplatform.shared.favoriteplaylists.data.createFavoritePlaylistsDataSource
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient

fun FavoritePlaylistsRepository(
    networkClient: NetworkClient,
    renritecHostProvider: RenritecHostProvider
): FavoritePlaylistsRepository {
    val host = renritecHostProvider.renritecHost
    // The base URL is only set when the host provider knows a host
    val dataSource: FavoritePlaylistsDataSource = ktorfit {
        if (host != null) {
            baseUrl(host)
        }
        // Requests reuse the network client's HttpClient; the same client is cast to
        // RequestExecutor, which throws ClassCastException if it does not implement it.
        httpClient(networkClient.httpClient)
    }.createFavoritePlaylistsDataSource(networkClient as RequestExecutor)
    return FavoritePlaylistsRepositoryImpl(dataSource)
}

/**
 * The user's saved playlists on the server.
 */
interface FavoritePlaylistsRepository {
    /**
     * Whether the playlist is saved.
     */
    suspend fun isPlaylistsFavorite(playlistId: String): Result<Boolean?>

    suspend fun addPlaylistToFavorite(playlistId: String): Result<Unit>

    /**
     * Unsaves the playlist; success carries no value.
     */
    suspend fun removePlaylistFromFavorite(playlistId: String): Result<Unit>
}
