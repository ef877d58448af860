package ru.renritec.multiplatform.shared.managers.favourites.domain

import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.core.paging.link.LinkPaginator
import ru.renritec.multiplatform.shared.managers.favourites.data.FavouritesRepository
import ru.renritec.multiplatform.shared.managers.favourites.data.model.FavouritesPageResponse

/**
 * The ids of the videos in "watch later", page by page, from "api/playlist/future/video/".
 */
internal class FavoritesPaginator(
    hostProvider: RenritecHostProvider,
    repository: FavouritesRepository,
) : LinkPaginator<String, FavouritesPageResponse>(
    initialUrl = hostProvider.hostWithApiPath + "playlist/future/video/",
    dataSource = repository,
)
