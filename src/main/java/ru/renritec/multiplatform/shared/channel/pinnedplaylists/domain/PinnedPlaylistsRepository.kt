/*
 * Builds a pinned-playlists repository by setting up a Ktorfit instance with the host from
 * RenritecHostProvider and the HTTP client of NetworkClient. It then creates a data source from
 * that instance and wraps it in PinnedPlaylistsRepositoryImpl. Callers use one suspending call
 * that returns a Result for a channel and page.
 */
package ru.renritec.multiplatform.shared.channel.pinnedplaylists.domain

import de.jensklingenberg.ktorfit.internal.RequestExecutor
import de.jensklingenberg.ktorfit.ktorfit
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.shared.channel.pinnedplaylists.data.PinnedPlaylistsDataSource
import ru.renritec.multiplatform.shared.channel.pinnedplaylists.data.PinnedPlaylistsRepositoryImpl
import ru.renritec.multiplatform.shared.channel.pinnedplaylists.data.createPinnedPlaylistsDataSource
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.multiplatform.shared.channel.pinnedplaylists.data.model.response.PinnedPlaylistsResponse

fun PinnedPlaylistsRepository(
    networkClient: NetworkClient,
    renritecHostProvider: RenritecHostProvider
): PinnedPlaylistsRepository {

    val baseUrl = renritecHostProvider.renritecHost

    // The unchecked cast requires networkClient to also implement RequestExecutor, or a
    // ClassCastException is thrown.
    val dataSource: PinnedPlaylistsDataSource = ktorfit {
        // When renritecHost is null, baseUrl is not called and Ktorfit keeps its own default.
        baseUrl?.let {
            baseUrl(it)
        }
        httpClient(networkClient.httpClient)
    }.createPinnedPlaylistsDataSource(networkClient as RequestExecutor)

    return PinnedPlaylistsRepositoryImpl(dataSource)
}

/**
 * The playlists a channel pinned.
 */
interface PinnedPlaylistsRepository {
    suspend fun getPinnedPlaylists(channelId: Int, page: Int): Result<PinnedPlaylistsResponse>
}
