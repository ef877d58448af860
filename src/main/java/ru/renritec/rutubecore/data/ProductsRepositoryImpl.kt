/*
 * Loads the product list with one GET request to the products path on the host from
 * RenritecHostProvider, and decodes the response body as a nullable list. Failures become null,
 * while coroutine cancellation is rethrown so that it still reaches the caller.
 */
package ru.renritec.rutubecore.data

import io.ktor.client.call.body
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import kotlin.coroutines.cancellation.CancellationException
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.request.mediaproduct.RtProductItem

public class ProductsRepositoryImpl(
    private val networkClient: NetworkClient,
    private val renritecHostProvider: RenritecHostProvider,
) : ProductsRepository {
    override suspend fun getProductsOrNull(): List<RtProductItem>? {
        // Any exception other than cancellation from the request or from decoding the body yields null.
        return runCatching {
            networkClient.execute {
                method = HttpMethod.Get
                // The host is joined to the path by plain string concatenation, so the host must
                // end with a slash.
                url(renritecHostProvider.renritecHost + "api/marketplace/products/")
            }.body<List<RtProductItem?>?>() as List<RtProductItem>?
        }.onFailure { if (it is CancellationException) throw it }.getOrNull()
    }
}
