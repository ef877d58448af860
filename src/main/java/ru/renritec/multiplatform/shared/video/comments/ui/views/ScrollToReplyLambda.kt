/*
 * Passes the scroll helper's scrollTo to a reply scroll event sender's subscribe;
 * scrollEventSender must be set before invoke runs.
 */
package ru.renritec.multiplatform.shared.video.comments.ui.views

import kotlinx.coroutines.CoroutineScope

internal class ScrollToReplyLambda(
    private val scrollHelper: CommentLazyListScrollHelper
) {
    var scrollEventSender: ScrollToReplyCommentEventSender? = null

    suspend operator fun CoroutineScope.invoke() {
        scrollEventSender!!.subscribe(scrollHelper::scrollTo)
    }
}
