/*
 * Private paging helper for replies that returns at once while a load is running, so page requests
 * never overlap.
 */
package ru.renritec.multiplatform.shared.video.comments.domain

import ru.renritec.multiplatform.shared.video.comments.CommentsAction
import ru.renritec.multiplatform.shared.video.comments.CommentsScreenState

@Suppress("NestedBlockDepth")
private suspend fun ChildCommentsMiddleware.loadNextPage(
    state: CommentsScreenState,
    dispatch: (CommentsAction) -> Unit
) {
    if (state.isLoading) {
        return
    }
    val repliesState = state.repliesState
}
