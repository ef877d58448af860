/*
 * Assembles an AdvertDisableRepository by building a Ktorfit instance over the network client's
 * HTTP client, creating the remote source from it and wrapping that source in
 * AdvertDisableRepositoryImpl.
 */
@file:JvmName("AdvertDisableRepositoryKt")

package ru.renritec.multiplatform.shared.advertdisable.data

import de.jensklingenberg.ktorfit.internal.RequestExecutor
import de.jensklingenberg.ktorfit.ktorfit
import ru.renritec.multiplatform.core.networkclient.utils.PangolinPathProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient

public fun AdvertDisableRepository(
    networkClient: NetworkClient,
    renritecHostProvider: PangolinPathProvider
): AdvertDisableRepository {
    // The path is read only once here, so the base URL is fixed for the life of this repository.
    val renritecHostModel = renritecHostProvider.pangolinPathWithHost
    val remote = ktorfit {
        // A null path skips baseUrl and leaves the builder's default in place; networkClient must
        // also implement RequestExecutor, or the cast further down throws.
        if (renritecHostModel != null) {
            baseUrl(renritecHostModel)
        }
        httpClient(networkClient.httpClient)
    }
        .createAdvertDisableDataRemoteSource(networkClient as RequestExecutor)


    return AdvertDisableRepositoryImpl(remote)
}
