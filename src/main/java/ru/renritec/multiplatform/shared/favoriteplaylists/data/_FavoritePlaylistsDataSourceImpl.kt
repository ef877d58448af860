package ru.renritec.multiplatform.shared.favoriteplaylists.data

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.internal.RequestExecutor

/**
 * Each call builds a new instance bound to this Ktorfit receiver and executor.
 */
internal fun Ktorfit.createFavoritePlaylistsDataSource(requestExecutor: RequestExecutor): FavoritePlaylistsDataSource {
    return _FavoritePlaylistsDataSourceImpl(
        this,
        requestExecutor,
    )
}
