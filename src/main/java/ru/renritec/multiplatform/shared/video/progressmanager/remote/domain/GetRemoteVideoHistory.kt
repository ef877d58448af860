/*
 * Builds a GetRemoteVideoHistory by setting up a Ktorfit instance over the NetworkClient's HTTP
 * client and creating the remote video progress API from it. That API goes into a
 * VideoProgressRemoteRepositoryImpl, which is handed with the authorization manager to
 * GetRemoteVideoHistoryImpl. The host is read once, when the function runs, so a later host change
 * needs a new instance.
 */
package ru.renritec.multiplatform.shared.video.progressmanager.remote.domain

import de.jensklingenberg.ktorfit.internal.RequestExecutor
import de.jensklingenberg.ktorfit.ktorfit
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager
import ru.renritec.multiplatform.shared.video.progressmanager.remote.data.api.createVideoProgressRemoteApi
import ru.renritec.multiplatform.shared.video.progressmanager.remote.data.repository.VideoProgressRemoteRepositoryImpl
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient

fun GetRemoteVideoHistory(
    networkClient: NetworkClient,
    hostProvider: RenritecHostProvider,
    authorizationManager: AuthorizationManager,
): GetRemoteVideoHistory {
    val renritecHost = hostProvider.renritecHost

    val ktorfit = ktorfit {
        // With no host, baseUrl is skipped and the Ktorfit builder keeps its own default base.
        renritecHost?.let {
            baseUrl(it)
        }
        httpClient(networkClient.httpClient)
    }

    // The cast requires the given NetworkClient to also implement RequestExecutor, or construction
    // fails with ClassCastException.
    val videoProgressRemoteApi = ktorfit.createVideoProgressRemoteApi(networkClient as RequestExecutor)

    val videoProgressRemoteRepository =
        VideoProgressRemoteRepositoryImpl(videoProgressRemoteApi)

    return GetRemoteVideoHistoryImpl(
        repository = videoProgressRemoteRepository,
        authorizationManager = authorizationManager,
    )
}

/**
 * The signed-in user's watch positions by video id; null when signed out or on failure.
 */
interface GetRemoteVideoHistory {
    suspend operator fun invoke(): Map<String, Long>?
}
