/*
 * Renders a broadcast chat panel that switches between a loading spinner, a failure stub with a
 * retry button, and a scrolling message list. BroadcastChatContent picks the view from the display
 * type. In the content case it hands the messages and the shared LazyListState to
 * BroadcastChatItems. That function draws each message with BroadcastChatItem and overlays a
 * jump-to-bottom button. The caller's callbacks pass straight through: the reload click goes to
 * the stub's repeat button, and the more click reaches each row's menu icon with that row's
 * message.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import kotlinx.collections.immutable.ImmutableList

import ru.renritec.multiplatform.core.appium.appiumTag
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatState
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatState.ChatScreenStateDisplayType.Content
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatState.ChatScreenStateDisplayType.Loading
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatState.ChatScreenStateDisplayType.Stub
import ru.renritec.multiplatform.shared.video.broadcastchat.R
import ru.renritec.multiplatform.shared.video.broadcastchat.presentation.models.BroadcastChatMessage
import ru.renritec.multiplatform.shared.video.broadcastchat.ui.autoscroll.JumpToBottom
import ru.renritec.multiplatform.shared.video.broadcastchat.ui.autoscroll.rememberAutoScrollLazyListHelper
import ru.renritec.uikit.main.R as MainR
import ru.renritec.uikit.main.utils.forwardingPainter
import ru.renritec.uikit.stub.R as StubR
import ru.renritec.uikit.stub.RenritecStub
import ru.renritec.uikit.theme.extendedColors
import ru.renritec.uikit.view.progress.SimpleCircularProgressIndicator

/**
 * Lays out the message list and a floating button in one Box, so the button aligned to
 * BottomCenter overlaps the bottom of the list instead of taking space from it.
 */
@Composable
fun BroadcastChatItems(
    modifier: Modifier = Modifier.fillMaxSize(),
    list: ImmutableList<BroadcastChatMessage>,
    onMoreClick: (BroadcastChatMessage) -> Unit,
    state: LazyListState = rememberLazyListState(),
) {
    Box(modifier, contentAlignment = Alignment.TopStart) {
        // The helper is built from both the list and the caller's state, and the LazyColumn
        // scrolls through helper.scrollState rather than state directly, so any scroll handling
        // the helper adds applies to this list.
        val helper =
            rememberAutoScrollLazyListHelper(list, state)

        // With reverseLayout the first element of list is drawn at the bottom, so index 0 must be
        // the newest message for the chat to read top to bottom.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(12.dp),
            state = helper.scrollState,
            reverseLayout = true,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Keying rows by message id lets animateItem animate inserts and moves, and keeps each
            // row attached to its message when the list changes; two messages with the same id
            // make LazyColumn throw.
            items(
                items = list,
                key = { it.id },
            ) { item ->
                BroadcastChatItem(
                    message = item,
                    onMoreClick = onMoreClick,
                    modifier = Modifier.animateItem()
                )
            }
        }
        // Shown while auto-scroll is off, returns the list to its newest message
        JumpToBottom(
            isVisible = !helper.isAutoScrollEnabled,
            onJumpToBottom = helper::scrollToStart,
            modifier = Modifier.align(Alignment.BottomCenter)
        )
    }
}

/**
 * The modifier and background apply to the animated container, not to the inner list, which always
 * uses the default fillMaxSize modifier of BroadcastChatItems.
 */
@Composable
fun BroadcastChatContent(
    modifier: Modifier = Modifier,
    messages: ImmutableList<BroadcastChatMessage>,
    displayType: BroadcastChatState.ChatScreenStateDisplayType,
    onMoreClick: (BroadcastChatMessage) -> Unit = {},
    onReloadClick: () -> Unit = {},
    scrollState: LazyListState = rememberLazyListState(),
    backgroundColor: Color = MaterialTheme.extendedColors.neutral1to900,
) {
    // A change of displayType, for example from Loading to Content, animates out the old branch
    // and animates in the new one; the label only names this animation for tooling.
    AnimatedContent(
        targetState = displayType,
        modifier = modifier
            .background(backgroundColor).fillMaxWidth(),
        label = "BroadcastChatContent",
    ) { typeState ->
        when (typeState) {
            // The spinner uses a transparent background so the container's backgroundColor shows
            // through behind it.
            Loading -> SimpleCircularProgressIndicator(
                visible = true,
                backgroundColor = Color.Transparent
            )

            // The repeat button calls onReloadClick, so this stub is the only place a reload is
            // started from this UI.
            Stub -> RenritecStub(
                Modifier
                    .padding(12.dp)
                    .fillMaxSize(),
                StubR.drawable.ic_bird_stub,
                title = stringResource(R.string.broadcast_chat_failed_to_load),
                conflictText = stringResource(R.string.broadcast_chat_something_wrong),
                repeatButtonText = stringResource(R.string.broadcast_chat_update_title),
                onRepeatClick = onReloadClick,
            )

            // scrollState is forwarded so a caller that keeps it can hold its scroll position
            // across the state switches above.
            Content -> BroadcastChatItems(
                list = messages,
                onMoreClick = onMoreClick,
                state = scrollState,
            )
        }
    }
}

/**
 * Draws one row: avatar, then the name and text as a single wrapped paragraph, then a menu icon
 * that reports this message to onMoreClick.
 */
@Composable
fun BroadcastChatItem(
    modifier: Modifier = Modifier,
    message: BroadcastChatMessage,
    onMoreClick: (BroadcastChatMessage) -> Unit = {},
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // DstAtop tinting keeps the stub's own pixels and fills its transparent areas with the
        // divider color. The same painter serves as placeholder while loading and as the image on
        // load failure.
        val avatarStub = forwardingPainter(
            painter = painterResource(MainR.drawable.ic_profile_avatar_stub),
            colorFilter = ColorFilter.tint(MaterialTheme.extendedColors.dividerColor, BlendMode.DstAtop)
        )
        AsyncImage(
            model = message.userAvatarUrl,
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .clip(CircleShape)
                .appiumTag("chat_user_avatar"),
            placeholder = avatarStub,
            error = avatarStub,
            contentScale = ContentScale.Crop
        )

        Spacer(Modifier.width(12.dp))
        // Name and text share one annotated string so they wrap as a paragraph; for user "Ann" and
        // text "hi" the row reads "Ann hi", with "Ann" in medium weight and "hi" in normal weight.
        val annotatedText = buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    color = MaterialTheme.extendedColors.neutral900to1,
                    fontWeight = FontWeight.Medium,
                )
            ) {
                append(message.userName)
            }
            append(" ")
            withStyle(
                style = SpanStyle(
                    color = MaterialTheme.colors.onSurface,
                    fontWeight = FontWeight.Normal,
                )
            ) {
                append(message.text)
            }
        }

        // weight(1f) gives the text all the width left after the 24dp avatar, the 24dp icon and
        // the two 12dp spacers, which keeps the icon pinned to the row's right edge.
        Text(
            text = annotatedText,
            modifier = Modifier
                .weight(1f)
                .appiumTag("chat_message_text"),
        )

        Spacer(Modifier.width(12.dp))
        // The click lambda captures this row's message, so onMoreClick always receives the message
        // the icon belongs to.
        Icon(
            imageVector = Icons.Outlined.MoreVert,
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .clickable(onClick = { onMoreClick.invoke(message) })
                .appiumTag("chat_message_icon_more"),
            tint = MaterialTheme.extendedColors.tintOnBackground,
        )
    }
}
