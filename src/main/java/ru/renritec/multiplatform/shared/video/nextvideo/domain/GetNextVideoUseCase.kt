package ru.renritec.multiplatform.shared.video.nextvideo.domain

import de.jensklingenberg.ktorfit.ktorfit
import de.jensklingenberg.ktorfit.internal.RequestExecutor
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.shared.video.nextvideo.data.api.createNextVideoApi
import ru.renritec.multiplatform.shared.video.nextvideo.data.repository.NextVideoRepositoryImpl
import ru.renritec.multiplatform.shared.video.nextvideo.models.NextVideo
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient

/**
 * The video to offer when the current one ends.
 */
public interface GetNextVideoUseCase {
    /**
     * Null when there is none or it could not be loaded.
     */
    public suspend operator fun invoke(videoId: String): NextVideo?
}

public fun GetNextVideoUseCase(
    networkClient: NetworkClient,
    hostProvider: RenritecHostProvider,
): GetNextVideoUseCase {
    // The host is read once, at construction; later host changes need a new use case.
    val host = hostProvider.renritecHost
    // networkClient must also implement RequestExecutor, else the cast below throws
    // ClassCastException.
    return GetNextVideoUseCaseImpl(
        NextVideoRepositoryImpl(
            ktorfit {
                // The base URL is only set when a host is known
                host?.let { baseUrl(it) }
                httpClient(networkClient.httpClient)
            }.createNextVideoApi(networkClient as RequestExecutor)
        )
    )
}
