/*
 * Forwards the user's avatar URL to the store; a null user sends a null URL in UpdateUserAvatar.
 */
package ru.renritec.multiplatform.shared.video.comments.domain

import ru.renritec.multiplatform.shared.authorization.manager.AuthorizedUser
import ru.renritec.multiplatform.shared.video.comments.AuthorizationFlowAction
import ru.renritec.multiplatform.shared.video.comments.CommentsAction

internal suspend fun CommentsAuthFlowMiddleware.observeOnUserAvatarChanges(
    user: AuthorizedUser?,
    dispatch: (CommentsAction) -> Unit,
) {
    dispatch(AuthorizationFlowAction.UpdateUserAvatar(user?.avatarUrl))
}
