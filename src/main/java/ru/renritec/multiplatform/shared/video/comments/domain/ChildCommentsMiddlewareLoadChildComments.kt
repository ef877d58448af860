/*
 * Loads the replies of a parent comment and reports each stage through dispatched actions. It
 * opens the replies view, sets the reply count and signals loading, then asks the repository for
 * the child comments. On success it dispatches the mapped comments with the next-page URL; on
 * failure it dispatches a resolved error message.
 */
package ru.renritec.multiplatform.shared.video.comments.domain

import ru.renritec.multiplatform.shared.video.comments.ChildCommentsAction
import ru.renritec.multiplatform.shared.video.comments.CommentsAction
import ru.renritec.multiplatform.shared.video.comments.CommentsScreenState
import ru.renritec.multiplatform.shared.video.comments.ParentCommentsAction
import ru.renritec.multiplatform.shared.video.comments.domain.mappers.toCommentItem
import ru.renritec.multiplatform.shared.video.comments.presentation.models.CommentItem

@Suppress("NestedBlockDepth")
internal suspend fun ChildCommentsMiddleware.loadChildComments(
    state: CommentsScreenState,
    comment: CommentItem,
    dispatch: (CommentsAction) -> Unit,
) {
    val videoId = state.videoId
    val commentItem = comment

    // Only parent comments have replies to load
    if (commentItem !is CommentItem.ParentComment) {
        return
    }
    // These three actions go out before the suspending request, so the replies view, its count and
    // the loading flag are already set while the fetch runs.
    dispatch(ChildCommentsAction.OpenReplies(commentItem))
    dispatch(ChildCommentsAction.SetRepliesCount(commentItem, commentItem.replCount))
    dispatch(ChildCommentsAction.Loading)

    val result = commentsRepository.getChildComments(commentItem.id)
    result.onSuccess { response ->
        dispatch(
            ChildCommentsAction.ShowLoadedComments(
                nextPageUrl = response.next,
                comments = response.results.map {
                    // Each response item is mapped to a CommentItem with resourcesProvider.
                    it.toCommentItem(resourcesProvider)
                },
            )
        )
    }
    result.onFailure { error ->
        val errorMessage = errorMessageResolver.resolve(error)
        dispatch(ParentCommentsAction.LoadingFailed(errorMessage))
    }
}
