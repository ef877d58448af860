/*
 * Serves FavoritesPaginator's pages of watch-later video ids, and adds or removes single videos
 * from that list.
 */
package ru.renritec.multiplatform.shared.managers.favourites.data

import ru.renritec.multiplatform.core.paging.link.LinkPaginationDataSource
import ru.renritec.multiplatform.shared.managers.favourites.data.model.FavouritesPageResponse
import ru.renritec.multiplatform.shared.managers.favourites.data.source.FavouritesDataSource

internal class FavouritesRepository(
    private val dataSource: FavouritesDataSource,
) : LinkPaginationDataSource<String, FavouritesPageResponse> {

    /**
     * This call is not wrapped in runCatching, so a failed page request throws into the paginator.
     * Add and remove return their failures as a Result instead.
     */
    override suspend fun getContentPage(url: String): FavouritesPageResponse =
        dataSource.getFavouritesIdsPage(url)

    suspend fun addToFavourites(videoId: String): Result<Unit> = runCatching {
        dataSource.addToFavourites(videoId)
    }

    suspend fun removeFromFavourites(videoId: String): Result<Unit> = runCatching {
        dataSource.removeFromFavourites(videoId)
    }
}
