/*
 * Pins a comment on the current video through the repository and reports the outcome as pin
 * actions. A failure is mapped to user-facing text by exception type and sent as a single PIN
 * Error that carries the comment from the action, plus an HTTP-like status when the exception
 * provides one.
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

internal suspend fun PinMiddleware.pinComment(
    state: CommentsScreenState,
    action: CommentsAction.PinComment,
    dispatch: (CommentsAction) -> Unit,
) {
    // Nothing is requested or dispatched while a load is running, so the action is dropped rather
    // than queued.
    if (state.isLoading) return
    commentsRepository.pinComment(state.videoId, action.comment.id)
        .onSuccess {
            // Success dispatches two actions with the same comment: Pin for the pin state, then
            // UpdateVideoComments for the video's comment data.
            dispatch(PinAction.Pin(action.comment))
            dispatch(PinAction.UpdateVideoComments(action.comment))
        }
        .onFailure { exception ->
            val message = when (exception) {
                is RequestForbiddenException, is RequestFailedException -> {
                    // Forbidden and failed requests share the pin-failed string; a deleted comment
                    // gets its own string, an unknown error is resolved from its cause, and any
                    // other exception leaves the text empty.
                    resourcesProvider.getString(MR.strings.comments_pin_failed)
                }

                is CommentDeletedException -> {
                    resourcesProvider.getString(MR.strings.comments_failed_deleted)
                }

                is UnknownException -> {
                    errorMessageResolver.resolve(exception.cause)
                }

                else -> ""
            }
            // Only StatusException supplies a status, so the two dispatches differ just in status
            // being read from it or set to null.
            if (exception is StatusException) {
                dispatch(
                    PinAction.Error(
                        type = PinAction.PinErrorType.PIN,
                        errorText = message,
                        status = exception.status,
                        comment = action.comment,
                    )
                )
            } else {
                dispatch(
                    PinAction.Error(
                        type = PinAction.PinErrorType.PIN,
                        errorText = message,
                        status = null,
                        comment = action.comment,
                    )
                )
            }
        }
}
