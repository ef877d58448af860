package ru.renritec.multiplatform.shared.video.progressmanager.remote.domain

import kotlinx.coroutines.flow.Flow
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizedUser

/**
 * Emits when another user signs in or the user signs out.
 */
fun interface GetAppUserChangedFlow {
    operator fun invoke(): Flow<AuthorizedUser?>
}
