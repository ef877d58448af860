/*
 * Builds a GetRemoteVideoProgress in the same way the history factory does: a Ktorfit instance
 * over the NetworkClient's HTTP client, the remote video progress API, and a
 * VideoProgressRemoteRepositoryImpl. That repository goes to GetRemoteVideoProgressImpl together
 * with the feature provider and the authorization manager, which gate each call. Host and client
 * are taken once, when the function runs.
 */
package ru.renritec.multiplatform.shared.video.progressmanager.remote.domain

import de.jensklingenberg.ktorfit.internal.RequestExecutor
import de.jensklingenberg.ktorfit.ktorfit
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager
import ru.renritec.multiplatform.shared.featuretoggle.core.CoreFeatureProvider
import ru.renritec.multiplatform.shared.video.progressmanager.remote.data.api.createVideoProgressRemoteApi
import ru.renritec.multiplatform.shared.video.progressmanager.remote.data.repository.VideoProgressRemoteRepositoryImpl
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.multiplatform.shared.video.progressmanager.models.VideoProgress

fun GetRemoteVideoProgress(
    networkClient: NetworkClient,
    hostProvider: RenritecHostProvider,
    featureProvider: CoreFeatureProvider,
    authorizationManager: AuthorizationManager,
): GetRemoteVideoProgress {
    val renritecHost = hostProvider.renritecHost

    val ktorfit = ktorfit {
        // A null host leaves baseUrl unset, so request paths resolve against Ktorfit's default
        // base.
        renritecHost?.let {
            baseUrl(it)
        }
        httpClient(networkClient.httpClient)
    }

    // The cast only succeeds if this NetworkClient also implements RequestExecutor, or
    // construction throws ClassCastException.
    val videoProgressRemoteApi = ktorfit.createVideoProgressRemoteApi(networkClient as RequestExecutor)

    val videoProgressRemoteRepository =
        VideoProgressRemoteRepositoryImpl(videoProgressRemoteApi)

    return GetRemoteVideoProgressImpl(
        repository = videoProgressRemoteRepository,
        featureProvider = featureProvider,
        authorizationManager = authorizationManager,
    )
}

/**
 * The position saved on the server for the signed-in user; null when unknown or switched off.
 */
interface GetRemoteVideoProgress {
    suspend operator fun invoke(videoId: String, durationSec: Long): VideoProgress?
}
