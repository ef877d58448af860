/*
 * Fetches the remote watch history only after a login check, and turns both sign-out and request
 * failure into null.
 */
package ru.renritec.multiplatform.shared.video.progressmanager.remote.domain

import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager
import ru.renritec.multiplatform.shared.video.progressmanager.remote.data.repository.VideoProgressRemoteRepository

class GetRemoteVideoHistoryImpl(
    private val repository: VideoProgressRemoteRepository,
    private val authorizationManager: AuthorizationManager,
) : GetRemoteVideoHistory {

    /**
     * takeIf returns null before any request when signed out, and getOrNull maps a failed Result
     * to null, so callers cannot tell the two cases apart.
     */
    override suspend operator fun invoke(): Map<String, Long>? =
        repository.takeIf { authorizationManager.isLoggedIn() }
            ?.getVideoHistory()
            ?.getOrNull()
}
