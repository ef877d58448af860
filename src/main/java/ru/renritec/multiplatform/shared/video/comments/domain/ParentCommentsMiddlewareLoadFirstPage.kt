/*
 * Loads the first page of a video's comments and turns the repository result into dispatched
 * actions. Loading goes out before the request; on success the count, the mapped pinned comment
 * (null when the response has none) and the mapped comment list with its next-page URL follow in
 * that order, and on failure a LoadingFailed carries the resolved message.
 */
package ru.renritec.multiplatform.shared.video.comments.domain

import ru.renritec.multiplatform.shared.video.comments.AuthorizationFlowAction
import ru.renritec.multiplatform.shared.video.comments.CommentsAction
import ru.renritec.multiplatform.shared.video.comments.ParentCommentsAction
import ru.renritec.multiplatform.shared.video.comments.PinAction
import ru.renritec.multiplatform.shared.video.comments.domain.mappers.toCommentItem

internal suspend fun ParentCommentsMiddleware.loadFirstPage(
    dispatch: (CommentsAction) -> Unit,
    videoId: String,
    isNeedRunPendingAction: Boolean,
) {
    dispatch(ParentCommentsAction.Loading)
    commentsRepository.getComments(videoId)
        .onSuccess {
            dispatch(ParentCommentsAction.SetCommentsCount(it.commentsCount))

            val pinnedComment = it.pinnedComment

            dispatch(
                PinAction.SetPinnedComment(
                    pinnedComment = pinnedComment?.toCommentItem(resourcesProvider),
                )
            )

            dispatch(
                ParentCommentsAction.ShowLoadedComments(
                    nextPageUrl = it.next,
                    comments = it.results.map { result -> result.toCommentItem(resourcesProvider) },
                )
            )

            // The pending action is resumed only on success and only after the loaded comments
            // have been dispatched; a failed load never runs it.
            if (isNeedRunPendingAction) {
                dispatch(AuthorizationFlowAction.RunPendingAction)
            }
        }.onFailure {
            val message = errorMessageResolver.resolve(it)

            dispatch(
                ParentCommentsAction.LoadingFailed(
                    message = message,
                )
            )
        }
}
