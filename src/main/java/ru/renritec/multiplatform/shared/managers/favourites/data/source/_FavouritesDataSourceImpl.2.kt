package ru.renritec.multiplatform.shared.managers.favourites.data.source

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.internal.RequestExecutor

/**
 * Binds the data source to this Ktorfit instance and the given executor.
 */
internal fun Ktorfit.createFavouritesDataSource(requestExecutor: RequestExecutor): FavouritesDataSource {
  return _FavouritesDataSourceImpl(this, requestExecutor)
}
