/*
 * Suspending source of the product item list, which may return null.
 */
package ru.renritec.rutubecore.data

import ru.renritec.rutubeapi.network.request.mediaproduct.RtProductItem

public interface ProductsRepository {
    public suspend fun getProductsOrNull(): List<RtProductItem>?
}
