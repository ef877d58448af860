/*
 * Fetches one page of the user's favorite playlists by sending a GET to the given page URL through
 * NetworkClient and decoding the body as FavoritePlaylistsPage. The caller supplies each page URL,
 * so no paging logic lives here.
 */
package ru.renritec.common.favoriteplaylistmanager.data.source

import io.ktor.client.call.body
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import ru.renritec.common.favoriteplaylistmanager.data.model.FavoritePlaylistId
import ru.renritec.common.favoriteplaylistmanager.data.model.FavoritePlaylistsPage
import ru.renritec.multiplatform.core.paging.link.LinkPaginationDataSource
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient

/**
 * Данные о сохранённых плейлистах пользователя.
 *
 * Данные получаются постранично.
 */
internal class FavoritePlaylistsPaginationDataSource(
    private val networkClient: NetworkClient,
) : LinkPaginationDataSource<FavoritePlaylistId, FavoritePlaylistsPage> {

    override suspend fun getContentPage(url: String): FavoritePlaylistsPage =
        networkClient.execute {
            method = HttpMethod.Get
            // Request or decoding failures are not caught here and reach the caller as thrown
            // exceptions.
            url(urlString = url)
        }.body<FavoritePlaylistsPage>()
}
