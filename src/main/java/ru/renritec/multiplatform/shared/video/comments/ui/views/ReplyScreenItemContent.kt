/*
 * Draws one reply with the shared Comment composable, with its replies hidden. Each screen
 * callback maps to the matching Comment click handler, and the index and scroll helper are
 * forwarded unchanged.
 */
package ru.renritec.multiplatform.shared.video.comments.ui.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import ru.renritec.multiplatform.shared.video.comments.CommentsScreenState
import ru.renritec.multiplatform.shared.video.comments.presentation.models.CommentItem

class ReplyScreenItemContent(
    val item: CommentItem,
    val index: Int,
    state: CommentsScreenState.RepliesState?,
    val onOpenSubmenu: (CommentItem) -> Unit,
    val onLike: (CommentItem) -> Unit,
    val onDislike: (CommentItem) -> Unit,
    val onReply: (CommentItem) -> Unit,
    val onMentionClicked: (CommentItem.BroReplyComment) -> Unit,
    val onTimeCodeTextClick: (String) -> Unit,
    val onChannelClick: (CommentItem.User) -> Unit,
    val scrollHelper: CommentLazyListScrollHelper
) {
    @Composable
    operator fun invoke(swipedItem: CommentItem) {
        // Keying on item.id ties the Comment's remembered state to this reply's identity, so a
        // different reply composed here starts with fresh state.
        key(item.id) {
            Comment(
                item = item,
                index = index,
                showReplies = false,
                onMoreClick = onOpenSubmenu,
                onLikeClick = onLike,
                onDislikeClick = onDislike,
                onReplyClick = onReply,
                onMentionClick = onMentionClicked,
                onTimeCodeClick = onTimeCodeTextClick,
                onUserClick = onChannelClick,
                scrollHelper = scrollHelper,
            )
        }
    }
}
