package ru.renritec.common.favoriteplaylistmanager.data.paginator

import ru.renritec.common.favoriteplaylistmanager.data.model.FavoritePlaylistId
import ru.renritec.common.favoriteplaylistmanager.data.model.FavoritePlaylistsPage
import ru.renritec.common.favoriteplaylistmanager.data.source.FavoritePlaylistsPaginationDataSource
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.core.paging.link.LinkPaginatorAllPagesFetchingImmediatly

/**
 * Постраничная загрузка сохранённых плейлистов.
 */
internal class FavoritePlaylistsPaginator(
    hostProvider: RenritecHostProvider,
    dataSource: FavoritePlaylistsPaginationDataSource,
) : LinkPaginatorAllPagesFetchingImmediatly<FavoritePlaylistId, FavoritePlaylistsPage>(
    url = hostProvider.hostWithApiPath + "metainfo/playlist/favorite/",
    dataSource = dataSource,
)
