/*
 * Reads one video's saved position from the server and returns null when it is not allowed, not
 * available or invalid. Checks run from cheapest to most expensive: login, feature flag, then the
 * network request. durationSec comes from the caller and is not checked against the server's
 * position.
 */
package ru.renritec.multiplatform.shared.video.progressmanager.remote.domain

import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager
import ru.renritec.multiplatform.shared.featuretoggle.core.CoreFeatureProvider
import ru.renritec.multiplatform.shared.video.progressmanager.models.VideoProgress
import ru.renritec.multiplatform.shared.video.progressmanager.remote.data.repository.VideoProgressRemoteRepository

class GetRemoteVideoProgressImpl(
    private val repository: VideoProgressRemoteRepository,
    private val featureProvider: CoreFeatureProvider,
    private val authorizationManager: AuthorizationManager,
) : GetRemoteVideoProgress {

    override suspend operator fun invoke(
        videoId: String,
        durationSec: Long,
    ): VideoProgress? {
        if (!authorizationManager.isLoggedIn()) return null
        // Both gates run before the repository call, so no request is made when signed out or when
        // the feature is off.
        if (!featureProvider.isVideoPositionFeatureEnabled) return null

        val result = repository.getProgress(videoId).getOrNull() ?: return null
        return VideoProgress(
            videoId = videoId,
            durationSec = durationSec,
            positionSec = result.positionSec.takeIf { result.positionSec >= 0 } ?: return null,
            currentTimeSec = result.timestampInSec.takeIf { result.timestampInSec >= 0 } ?: return null,
        )
    }
}
