/*
 * Caches media products from ProductsRepository in a map keyed by each product's media id, and
 * signals each completed load through a shared flow. A load starts on construction and can be
 * repeated with loadProducts. Reloads add or overwrite entries but never remove old ones.
 * getProductById returns null until a load has stored that id.
 */
package ru.renritec.rutubecore.manager.products

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import ru.renritec.rutubeapi.network.request.mediaproduct.RtProductItem
import ru.renritec.rutubecore.data.ProductsRepository

class ProductsManager(
    private val productsRepository: ProductsRepository,
    private val applicationScope: CoroutineScope
) {

    private val mediaProducts: ConcurrentHashMap<Int, RtProductItem> =
        ConcurrentHashMap()

    /**
     * With replay = 1, a collector that subscribes after a load still receives its signal.
     */
    private val _productsLoadedEvent = MutableSharedFlow<Unit>(replay = 1)

    /**
     * Emits when new products have been loaded into the manager
     */
    internal val productsLoadedEvent: SharedFlow<Unit> = _productsLoadedEvent.asSharedFlow()

    init {
        loadProducts()
    }

    fun loadProducts() {
        applicationScope.launch(Dispatchers.IO) {
            val products = productsRepository.getProductsOrNull()
            products?.mapNotNull {
                val productMediaId = it?.media?.id
                // Items that are null or lack a media id are dropped. If two items share an id,
                // the later one in the list wins.
                if (it?.media == null || productMediaId == null || it == null) {
                    null
                } else {
                    productMediaId to it
                }
            }?.also {
                // A null repository result stores nothing and emits nothing, while an empty list
                // still emits.
                mediaProducts.putAll(it)
                _productsLoadedEvent.emit(Unit)
            }
        }
    }

    /**
     * Return [RtProductItem] by id
     */
    fun getProductById(id: Int): RtProductItem? {
        val product = mediaProducts[id]
        return product
    }
}
