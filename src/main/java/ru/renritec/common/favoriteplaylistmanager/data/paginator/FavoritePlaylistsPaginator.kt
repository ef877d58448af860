package ru.renritec.common.favoriteplaylistmanager.data.paginator

import ru.renritec.common.favoriteplaylistmanager.data.model.FavoritePlaylistId
import ru.renritec.multiplatform.core.paging.link.LinkPaginatorAllPagesFetchingImmediatly

/**
 * Постраничная загрузка сохранённых плейлистов.
 */
internal class FavoritePlaylistsPaginator : LinkPaginatorAllPagesFetchingImmediatly<FavoritePlaylistId, Any>()
