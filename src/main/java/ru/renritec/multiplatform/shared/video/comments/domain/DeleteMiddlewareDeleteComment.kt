/*
 * Deletes a comment through the repository and handles the outcome. On success it dispatches the
 * removal, then the decremented count to both the parent list and the video. On failure it maps
 * the error type to a message and dispatches DeleteAction.Error with that message, any HTTP status
 * and the comment.
 */
package ru.renritec.multiplatform.shared.video.comments.domain

import ru.renritec.multiplatform.core.resources.MR
import ru.renritec.multiplatform.shared.video.comments.CommentsAction
import ru.renritec.multiplatform.shared.video.comments.CommentsScreenState
import ru.renritec.multiplatform.shared.video.comments.DeleteAction
import ru.renritec.multiplatform.shared.video.comments.ParentCommentsAction
import ru.renritec.multiplatform.shared.video.comments.data.exceptions.CommentDeletedException
import ru.renritec.multiplatform.shared.video.comments.data.exceptions.RequestFailedException
import ru.renritec.multiplatform.shared.video.comments.data.exceptions.RequestForbiddenException
import ru.renritec.multiplatform.shared.video.comments.data.exceptions.StatusException
import ru.renritec.multiplatform.shared.video.comments.data.exceptions.UnknownException

@Suppress("NestedBlockDepth")
internal suspend fun DeleteMiddleware.deleteComment(
    action: CommentsAction.DeleteComment,
    state: CommentsScreenState,
    dispatch: (CommentsAction) -> Unit,
) {
    val result = commentsRepository.deleteComment(action.comment.id)
    result
        .onSuccess {
            // The count comes from the state snapshot passed in and is not re-read, so 10 becomes
            // 9 for both count dispatches.
            val commentsCount = state.parentCommentsState.commentsCount - 1
            dispatch(DeleteAction.Delete(action.comment))
            dispatch(ParentCommentsAction.SetCommentsCount(commentsCount))
            dispatch(DeleteAction.UpdateVideoComments(commentsCount))
            // onSuccess is inline, so this return leaves deleteComment itself.
            return
        }
        .onFailure { error ->
            val errorMessage = when (error) {
                is RequestForbiddenException, is RequestFailedException -> {
                    // Forbidden and failed requests share the same generic delete-failed text.
                    resourcesProvider.getString(MR.strings.comments_delete_failed)
                }

                is CommentDeletedException -> {
                    resourcesProvider.getString(MR.strings.comments_failed_deleted)
                }

                is UnknownException -> {
                    // Only an UnknownException is resolved from its cause rather than from a fixed
                    // string.
                    errorMessageResolver.resolve(error.cause)
                }

                else -> ""
            }
            // HTTP status is reported only when the failure itself carries one
            val soraData = (error as? StatusException)?.status
            dispatch(DeleteAction.Error(errorMessage, soraData, action.comment))
            return
        }
}
