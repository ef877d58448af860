/*
 * Renders one parent comment row of a lazy list and drives paging. The row at index is taken from
 * items, wrapped in a swipe container whose action replies to it, and drawn as a Comment with
 * replies and actions shown and every click callback passed through. After the row, the index is
 * compared with the last index of comments, a separate list, so paging fires when the final
 * comment is composed.
 */
package ru.renritec.multiplatform.shared.video.comments.ui.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.collections.immutable.ImmutableList
import ru.renritec.multiplatform.shared.video.comments.CommentsScreenState
import ru.renritec.multiplatform.shared.video.comments.R
import ru.renritec.multiplatform.shared.video.comments.presentation.models.CommentItem
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.view.swipe.SwipeToActionContainer

class ParentItemContent(
    private val items: List<CommentItem>,
    private val onReply: (CommentItem) -> Unit,
    private val isLoading: Boolean,
    private val comments: ImmutableList<CommentItem>,
    private val parentState: CommentsScreenState.ParentCommentsState,
    private val loadMore: () -> Unit,
    private val onOpenSubmenu: (CommentItem) -> Unit,
    private val onLike: (CommentItem) -> Unit,
    private val onDislike: (CommentItem) -> Unit,
    private val onOpenReply: (CommentItem) -> Unit,
    private val onTimeCodeTextClick: (String) -> Unit,
    private val onChannelClick: (CommentItem.User) -> Unit,
    private val scrollHelper: CommentLazyListScrollHelper
) {
    /**
     * Declared as an extension on LazyItemScope so that Modifier.animateItem below, a member of
     * that scope, can be used.
     */
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        val item = items[index]
        SwipeToActionContainer(
            modifier = Modifier.animateItem(),
            item = item,
            endIconRes = R.drawable.ic_reply,
            backgroundColor = RenritecColor.cerulean,
            onAction = onReply,
            content = {
                // The pinned comment has no position in the list
                val parentCommentIndex = if (item != parentState.pinnedComment) index else -1
                val isPinned = item == parentState.pinnedComment

                Comment(
                    item = item,
                    isPinned = isPinned,
                    index = parentCommentIndex,
                    showReplies = true,
                    showActions = true,
                    onMoreClick = onOpenSubmenu,
                    onLikeClick = onLike,
                    onDislikeClick = onDislike,
                    onReplyClick = onReply,
                    onReplyCountClick = onOpenReply,
                    onTimeCodeClick = onTimeCodeTextClick,
                    onUserClick = onChannelClick,
                    scrollHelper = scrollHelper
                )
            }
        )

        // Example: with 20 comments, index 19 calls loadMore when no load is running and a next
        // page exists; index 18, or isLoading true, does nothing.
        if (!isLoading && index == comments.lastIndex && parentState.nextPageUrl != null) {
            loadMore()
        }
    }
}
