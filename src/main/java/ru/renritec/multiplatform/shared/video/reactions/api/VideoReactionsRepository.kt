/*
 * Builds a video-reactions repository. It reads the host from the provider and configures Ktorfit
 * with that host and the network client's HTTP client. It then creates the data source and wraps
 * it in the repository implementation.
 */
package ru.renritec.multiplatform.shared.video.reactions.api

import de.jensklingenberg.ktorfit.internal.RequestExecutor
import de.jensklingenberg.ktorfit.ktorfit
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.shared.video.reactions.datasourse.createVideoReactionsDataSource
import ru.renritec.multiplatform.shared.video.reactions.repository.VideoReactionsRepositoryImpl
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient

fun VideoReactionsRepository(
    networkClient: NetworkClient,
    renritecHostProvider: RenritecHostProvider
): VideoReactionsRepository {
    val host = renritecHostProvider.renritecHost
    val dataSource = ktorfit {
        // When the provider returns no host, the builder gets no base URL.
        if (host != null) {
            baseUrl(host)
        }
        httpClient(networkClient.httpClient)
    }.createVideoReactionsDataSource(networkClient as RequestExecutor)

    return VideoReactionsRepositoryImpl(
        dataSource
    )
}
