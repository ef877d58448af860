/*
 * Fetches the following page of parent comments from the next-page URL kept in state and
 * dispatches the result like the first page does. It returns without dispatching anything when
 * state holds no next URL or a load is already in progress, so repeated calls do not start a
 * second request.
 */
package ru.renritec.multiplatform.shared.video.comments.domain

import ru.renritec.multiplatform.shared.video.comments.CommentsAction
import ru.renritec.multiplatform.shared.video.comments.CommentsScreenState
import ru.renritec.multiplatform.shared.video.comments.ParentCommentsAction
import ru.renritec.multiplatform.shared.video.comments.domain.mappers.toCommentItem

internal suspend fun ParentCommentsMiddleware.loadNextPage(
    state: CommentsScreenState,
    dispatch: (CommentsAction) -> Unit,
) {
    val nextPageUrl = state.parentCommentsState.nextPageUrl ?: return
    if (state.isLoading) return

    dispatch(ParentCommentsAction.Loading)
    // The stored URL, not a video id, is passed to getComments; unlike the first page, no pinned
    // comment or pending action is dispatched here.
    commentsRepository.getComments(nextPageUrl)
        .onSuccess {
            dispatch(ParentCommentsAction.SetCommentsCount(it.commentsCount))
            dispatch(
                ParentCommentsAction.ShowLoadedComments(
                    nextPageUrl = it.next,
                    comments = it.results.map { result -> result.toCommentItem(resourcesProvider) },
                )
            )
        }.onFailure {
            val message = errorMessageResolver.resolve(it)

            dispatch(
                ParentCommentsAction.LoadingFailed(
                    message = message,
                )
            )
        }
}
