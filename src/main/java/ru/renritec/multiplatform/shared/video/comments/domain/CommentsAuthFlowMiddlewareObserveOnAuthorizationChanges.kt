/*
 * Reacts to an authorization state change. Authorized or NonAuthorized first refreshes the
 * comments list, then the screen flag decides whether to return to the player screen. Any other
 * state dispatches nothing.
 */
package ru.renritec.multiplatform.shared.video.comments.domain

import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationState
import ru.renritec.multiplatform.shared.video.comments.AuthorizationFlowAction
import ru.renritec.multiplatform.shared.video.comments.CommentsAction
import ru.renritec.multiplatform.shared.video.comments.CommentsScreenState

internal suspend fun CommentsAuthFlowMiddleware.observeOnAuthorizationChanges(
    state: AuthorizationState,
    dispatch: (CommentsAction) -> Unit,
    stateProvider: () -> CommentsScreenState
) {
    val isAuthorized = state is AuthorizationState.Authorized
    if (isAuthorized || state is AuthorizationState.NonAuthorized) {
        dispatch(AuthorizationFlowAction.RefreshCommentsList)
    }
    // The flag is read through stateProvider after the refresh dispatch, so it reflects the state
    // at this moment rather than a captured snapshot.
    val needOpenCommentsScreenAfterAuthFlow = stateProvider().isNeedOpenCommentsScreenAfterAuthFlow
    if (needOpenCommentsScreenAfterAuthFlow && isAuthorized) {
        dispatch(AuthorizationFlowAction.OpenPlayerScreen)
    } else if (state is AuthorizationState.NonAuthorized) {
        dispatch(AuthorizationFlowAction.ClearInput)
        if (needOpenCommentsScreenAfterAuthFlow) {
            dispatch(AuthorizationFlowAction.OpenPlayerScreen)
            // The pending action is cleared only in the non-authorized branch; the authorized
            // branch leaves it as it is.
            dispatch(AuthorizationFlowAction.SetPendingAction(null))
        }
    }
}
