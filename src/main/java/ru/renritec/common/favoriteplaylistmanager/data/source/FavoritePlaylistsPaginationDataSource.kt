package ru.renritec.common.favoriteplaylistmanager.data.source

import ru.renritec.common.favoriteplaylistmanager.data.model.FavoritePlaylistId
import ru.renritec.multiplatform.core.paging.link.LinkPaginationDataSource

/**
 * Данные о сохранённых плейлистах пользователя.
 *
 * Данные получаются постранично.
 */
internal class FavoritePlaylistsPaginationDataSource : LinkPaginationDataSource<FavoritePlaylistId, Any>
