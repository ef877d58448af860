/*
 * Unpins the video's current pinned comment through the repository and reports the outcome as pin
 * actions. The failure path matches pinning, except that it uses the unpin-failed string, marks
 * the error as UNPIN and attaches the pinned comment taken from state instead of one from the
 * action.
 */
package ru.renritec.multiplatform.shared.video.comments.domain

import ru.renritec.multiplatform.core.resources.MR
import ru.renritec.multiplatform.shared.video.comments.CommentsAction
import ru.renritec.multiplatform.shared.video.comments.CommentsScreenState
import ru.renritec.multiplatform.shared.video.comments.PinAction
import ru.renritec.multiplatform.shared.video.comments.data.exceptions.CommentDeletedException
import ru.renritec.multiplatform.shared.video.comments.data.exceptions.RequestFailedException
import ru.renritec.multiplatform.shared.video.comments.data.exceptions.RequestForbiddenException
import ru.renritec.multiplatform.shared.video.comments.data.exceptions.StatusException
import ru.renritec.multiplatform.shared.video.comments.data.exceptions.UnknownException

internal suspend fun PinMiddleware.unpinComment(
    state: CommentsScreenState,
    dispatch: (CommentsAction) -> Unit,
    action: CommentsAction.UnpinComment,
) {
    // While a load is running the call returns silently, with no request and no action.
    if (state.isLoading) return
    // Only the video id is sent, so the repository is not told which comment is being unpinned.
    commentsRepository.unpinComment(state.videoId)
        .onSuccess {
            // Unlike pinning, success dispatches only UpdateVideoComments, with no pinned comment left,
            // and no separate pin-state action.
            dispatch(PinAction.UpdateVideoComments(null))
        }
        .onFailure { exception ->
            val message = when (exception) {
                is RequestForbiddenException, is RequestFailedException -> {
                    // Forbidden and failed requests map to the unpin-failed string; deleted
                    // comments, unknown errors and other exceptions are handled exactly as in
                    // pinning.
                    resourcesProvider.getString(MR.strings.comments_unpin_failed)
                }

                is CommentDeletedException -> {
                    resourcesProvider.getString(MR.strings.comments_failed_deleted)
                }

                is UnknownException -> {
                    errorMessageResolver.resolve(exception.cause)
                }

                else -> ""
            }
            // The status is taken from the exception only when it is a StatusException and is null
            // otherwise; either way the error carries the pinned comment as it was in state before
            // the request.
            if (exception is StatusException) {
                dispatch(
                    PinAction.Error(
                        type = PinAction.PinErrorType.UNPIN,
                        errorText = message,
                        status = exception.status,
                        comment = state.parentCommentsState.pinnedComment,
                    )
                )
            } else {
                dispatch(
                    PinAction.Error(
                        type = PinAction.PinErrorType.UNPIN,
                        errorText = message,
                        status = null,
                        comment = state.parentCommentsState.pinnedComment,
                    )
                )
            }
        }
}
