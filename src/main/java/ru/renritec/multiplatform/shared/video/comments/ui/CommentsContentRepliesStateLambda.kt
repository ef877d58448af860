package ru.renritec.multiplatform.shared.video.comments.ui

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

import ru.renritec.multiplatform.shared.video.comments.CommentsScreenState

internal suspend fun MutableState<CommentsScreenState.RepliesState?>.updateRepliesState(state: CommentsScreenState) {
    // While replies are closed, the new state is applied only after a short delay
    if (!state.isRepliesOpened) {
        // The wait is 400 ms and can be cancelled, so cancelling the caller drops the pending
        // update.
        delay(400)
    }
    setRepliesState(state.repliesState)
}
