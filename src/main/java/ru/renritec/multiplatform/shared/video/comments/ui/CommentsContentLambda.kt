/*
 * Lets a replies-state MutableState be assigned through a function call instead of its value
 * property.
 */
package ru.renritec.multiplatform.shared.video.comments.ui

import androidx.compose.runtime.MutableState

import ru.renritec.multiplatform.shared.video.comments.CommentsScreenState

internal fun MutableState<CommentsScreenState.RepliesState?>.setRepliesState(value: CommentsScreenState.RepliesState?) {
    this.value = value
}
