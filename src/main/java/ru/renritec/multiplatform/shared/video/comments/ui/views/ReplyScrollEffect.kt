/*
 * Subscribes a scroll-to-index callback to the event sender, relaunching only when the sender
 * changes, so reply scroll events move the comment list.
 */
package ru.renritec.multiplatform.shared.video.comments.ui.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
internal fun ReplyScrollEffect(
    scrollEventSender: ScrollToReplyCommentEventSender,
    scrollHelper: CommentLazyListScrollHelper
) {
    LaunchedEffect(scrollEventSender) {
        scrollEventSender.subscribe(ReplyScreenScrollToReference(scrollHelper))
    }
}
