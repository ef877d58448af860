/*
 * Renders one row of the replies lazy list. The item at the given index is cast to a comment and
 * wrapped in a swipe container whose action replies to it. It is then drawn through
 * ReplyScreenItemContent, with the screen's callbacks and scroll helper passed through. When the
 * list isn't loading, composing the final index launches loadMore, keyed on the item list, to
 * fetch the next page.
 */
package ru.renritec.multiplatform.shared.video.comments.ui.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import ru.renritec.multiplatform.shared.video.comments.CommentsScreenState
import ru.renritec.multiplatform.shared.video.comments.R
import ru.renritec.multiplatform.shared.video.comments.presentation.models.CommentItem
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.view.swipe.SwipeToActionContainer

class ReplyLazyItemContent(
    private val items: List<Any?>,
    private val onReply: (CommentItem) -> Unit,
    private val isLoading: Boolean,
    state: CommentsScreenState.RepliesState?,
    private val loadMore: () -> Unit,
    private val onOpenSubmenu: (CommentItem) -> Unit,
    private val onLike: (CommentItem) -> Unit,
    private val onDislike: (CommentItem) -> Unit,
    private val onMentionClicked: (CommentItem.BroReplyComment) -> Unit,
    private val onTimeCodeTextClick: (String) -> Unit,
    private val onChannelClick: (CommentItem.User) -> Unit,
    private val scrollHelper: CommentLazyListScrollHelper
) {
    private var repliesState: CommentsScreenState.RepliesState? = null

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Every element of items must be a CommentItem; any other value, null included, makes this
        // cast throw.
        val item = items[index] as CommentItem

        // A completed swipe hands the item to onReply, the same callback wired to the row's reply
        // button, with the reply icon and cerulean background behind the row.
        SwipeToActionContainer(
            modifier = with(scope) { Modifier.animateItem() },
            item = item,
            onAction = onReply,
            endIconRes = R.drawable.ic_reply,
            backgroundColor = RenritecColor.cerulean_0d7
        ) {
            ReplyScreenItemContent(
                item = item,
                index = index,
                state = null,
                onOpenSubmenu = onOpenSubmenu,
                onLike = onLike,
                onDislike = onDislike,
                onReply = onReply,
                onMentionClicked = onMentionClicked,
                onTimeCodeTextClick = onTimeCodeTextClick,
                onChannelClick = onChannelClick,
                scrollHelper = scrollHelper
            ).invoke(swipedItem = it)
        }

        // Checking isLoading keeps the last row from requesting another page while one is already
        // loading.
        if (!isLoading) {
            ReplyListLoadMoreCallOnFirstComposition(
                items = items,
                index = index,
                loadMore = loadMore
            )
        }
    }
}

/**
 * Asks for the next page once, when the last reply of this list is first composed.
 */
@Composable
private fun ReplyListLoadMoreCallOnFirstComposition(items: List<Any?>, index: Int, loadMore: () -> Unit) {
    // With 20 replies, only index 19 launches loadMore; keying on items makes a new list of 40
    // trigger it again at index 39.
    if (index == items.lastIndex) {
        LaunchedEffect(items) { loadMore() }
    }
}
