/*
 * Renders one comment entry in the video comments list. The entry shows the avatar, an optional
 * pinned marker, the name and time, the body text, the reactions, a reply count and a divider.
 * Comment builds the header row itself and hands the body to CollapsedText and the reactions to
 * CommentActionPanel, passing along the caller's callbacks together with the item. The background
 * colour comes from an Animatable that flashes when CommentLazyListScrollHelper emits this
 * comment's index, unless isHighlighted forces the highlight colour. CollapsedText keeps its own
 * line-limit and read-more state, and measures the text up front to decide whether truncation will
 * happen.
 */
package ru.renritec.multiplatform.shared.video.comments.ui.views

import androidx.compose.animation.Animatable
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Paragraph
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.launchIn
import ru.renritec.multiplatform.core.appium.appiumTag
import ru.renritec.multiplatform.shared.video.comments.R
import ru.renritec.multiplatform.shared.video.comments.presentation.models.CommentItem
import ru.renritec.multiplatform.shared.video.comments.utils.CommentTextConverter
import ru.renritec.multiplatform.shared.video.utils.hitsToString
import ru.renritec.uikit.animation.AnimatedReaction
import ru.renritec.uikit.main.utils.forwardingPainter
import ru.renritec.uikit.theme.extendedColors
import ru.renritec.uikit.view.text.AutoHidingText

/**
 * The index must equal the value the scroll helper emits for this row, because the flash filters
 * on equality. While isHighlighted is true the highlight colour is shown directly and the animated
 * value is ignored, although a flash can still run underneath.
 */
@Composable
fun Comment(
    modifier: Modifier = Modifier,
    item: CommentItem,
    index: Int,
    isPinned: Boolean = false,
    isHighlighted: Boolean = false,
    showActions: Boolean = true,
    showReplies: Boolean = true,
    onMoreClick: (CommentItem) -> Unit = {},
    onLikeClick: (CommentItem) -> Unit = {},
    onDislikeClick: (CommentItem) -> Unit = {},
    onReplyClick: (CommentItem) -> Unit = {},
    onReplyCountClick: (CommentItem) -> Unit = {},
    onMentionClick: (CommentItem.BroReplyComment) -> Unit = {},
    onTimeCodeClick: (String) -> Unit = {},
    onUserClick: (CommentItem.User) -> Unit = {},
    scrollHelper: CommentLazyListScrollHelper
) {
    val onSurfaceColor = MaterialTheme.extendedColors.neutral1to900
    val highlightedColor = MaterialTheme.extendedColors.whiteToPrimary
    // Remembered without keys, so the same Animatable survives recompositions; it starts at the
    // surface colour read on the first composition.
    val animated = remember {
        Animatable(initialValue = onSurfaceColor)
    }
    val backgroundColor = if (isHighlighted) {
        highlightedColor
    } else {
        animated.value
    }
    // Briefly flash the background when the list is scrolled to this comment
    LaunchedEffect(
        key1 = scrollHelper,
        key2 = index
    ) {
        // The effect restarts only when scrollHelper or index changes, which cancels the previous
        // collection. Each matching event runs 200 ms to the highlight, a 300 ms hold and 500 ms
        // back, about one second in total. The collector handles events one at a time, so flashes
        // do not overlap.
        scrollHelper.observeOnScrolledEvent()
            .filter { idx ->
                idx == index
            }
            .onEach {
                // animateTo suspends until the animation finishes, so the three steps run strictly
                // in sequence.
                animated.animateTo(highlightedColor, tween(200))
                delay(300)
                animated.animateTo(onSurfaceColor, tween(500))
            }
            .launchIn(this)
    }
    // The background covers the header, body, actions, reply count and divider, so a flash tints
    // the whole entry.
    Column(
        modifier = modifier
            .background(backgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Bottom padding is 0 because the body text adds its own top padding beneath the header.
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp, start = 12.dp, end = 12.dp, bottom = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            val color = MaterialTheme.extendedColors.dividerColor
            // The placeholder avatar is tinted with the divider colour through DstAtop while the
            // remote image loads. Tapping the avatar reports the comment's user.
            AsyncImage(
                model = item.user.avatarUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .clip(CircleShape)
                    .clickable { onUserClick(item.user) }
                    .appiumTag(tag = "comments_user_avatar"),
                placeholder = painterResource(ru.renritec.uikit.main.R.drawable.ic_profile_avatar_stub).forwardingPainter(
                    colorFilter = ColorFilter.tint(color, blendMode = BlendMode.DstAtop),
                ),
                contentScale = ContentScale.Crop
            )
            // The pinned marker sits between the avatar and the name and also routes taps to
            // onUserClick.
            if (isPinned) {
                Image(
                    modifier = Modifier
                        .align(alignment = Alignment.CenterVertically)
                        .padding(start = 8.dp)
                        .clickable { onUserClick(item.user) }
                        .appiumTag("comments_icon_pinned"),
                    painter = painterResource(id = R.drawable.ic_comment_pinned),
                    contentDescription = null
                )
            }
            // weight(1f) gives this row all the space left between the avatar or pin and the more
            // icon, so the more icon stays at the far end.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f, fill = false) lets the name shrink and ellipsize only when the name
                // and the date don't both fit. For example, a long name is cut to fit, while the
                // date keeps its full width and stays visible.
                Text(
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .padding(start = 8.dp)
                        .align(Alignment.CenterVertically)
                        .clickable { onUserClick(item.user) }
                        .appiumTag(tag = "comment_user_name"),
                    text = item.user.name,
                    color = MaterialTheme.extendedColors.titleTextColor,
                    fontWeight = FontWeight.Medium,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Text(
                    modifier = Modifier
                        .padding(horizontal = 8.dp)
                        .align(Alignment.CenterVertically)
                        .appiumTag("comments_date"),
                    text = item.replyTime,
                    color = MaterialTheme.extendedColors.subtitleTextColor,
                    fontWeight = FontWeight.Normal,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // Uses an unbounded 24 dp ripple, so the press feedback can extend past the icon's own
            // bounds.
            Icon(
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false, radius = 24.dp),
                        onClick = { onMoreClick(item) }
                    )
                    .appiumTag(tag = "comments_icon_more"),
                painter = painterResource(id = R.drawable.ic_comment_more),
                contentDescription = null,
                tint = MaterialTheme.extendedColors.tintOnBackground,
            )
        }
        // The 44 dp start indent used for the body equals 12 dp row padding plus the 24 dp avatar
        // plus the 8 dp gap, which lines the text up under the name.
        CollapsedText(item, onMentionClick, onTimeCodeClick)
        // showActions is passed positionally into showReply, so it only toggles the reply icon;
        // like and dislike are shown regardless.
        CommentActionPanel(
            modifier = Modifier.padding(start = 38.dp, top = 2.dp, bottom = 0.dp, end = 0.dp),
            item = item,
            showActions,
            onReplyClick,
            onLikeClick,
            onDislikeClick
        )
        // The smart cast to ParentComment is what makes replCount readable here. Child items never
        // show a count, and a parent with zero replies hides the line.
        if (
            showReplies &&
            item is CommentItem.ParentComment &&
            item.replCount > 0
        ) {
            // If hitsToString returns null, an empty string is formatted into the resource
            // instead.
            Text(
                text = stringResource(
                    R.string.description_feature_comment_replies_count,
                    hitsToString(item.replCount) ?: ""
                ),
                modifier = Modifier
                    .padding(start = 44.dp, top = 2.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false, radius = 24.dp),
                        onClick = { onReplyCountClick(item) }
                    )
                    .appiumTag("comments_reply_count"),
                color = MaterialTheme.extendedColors.additionalMessage,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
        }
        // 12 dp of space and then a full-width 1 dp divider close every entry, including the last
        // one in a list.
        Spacer(modifier = Modifier.height(12.dp))
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(height = 1.dp)
            .background(color = MaterialTheme.extendedColors.surface2)
        )
    }
}

/**
 * A reaction is active when reactionState equals its enum value, and since reactionState holds a
 * single value, like and dislike are never both active. Clicks only report the item; the new state
 * must come back through a new item.
 */
@Composable
fun CommentActionPanel(
    modifier: Modifier = Modifier,
    item: CommentItem,
    showReply: Boolean,
    onReplyClick: (CommentItem) -> Unit = {},
    onLikeClick: (CommentItem) -> Unit,
    onDislikeClick: (CommentItem) -> Unit
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        val isLiked = item.reactionState == CommentItem.ReactionState.LIKED
        AnimatedReaction(
            modifier = Modifier
                .size(36.dp)
                .appiumTag(tag = "comments_like"),
            isActive = isLiked,
            animationRes = R.raw.like_animation,
            onClick = { onLikeClick(item) }
        )
        AutoHidingText(
            modifier = Modifier.align(Alignment.CenterVertically),
            text = item.likesCount.takeIf { it > 0 }?.let { hitsToString(it) } ?: "",
            fontSize = 14.sp,
            color = MaterialTheme.extendedColors.titleTextColor,
        )
        // Keeps a 6 dp gap between the like count and the dislike button even when the count text
        // is empty.
        Spacer(modifier = Modifier.width(6.dp))
        val isDisliked = item.reactionState == CommentItem.ReactionState.DISLIKED
        AnimatedReaction(
            modifier = Modifier
                .size(36.dp)
                .appiumTag(tag = "comments_dislike"),
            isActive = isDisliked,
            animationRes = R.raw.dislike_animation,
            onClick = { onDislikeClick(item) }
        )
        AutoHidingText(
            modifier = Modifier.align(Alignment.CenterVertically),
            text = item.dislikesCount.takeIf { it > 0 }?.let { hitsToString(it) } ?: "",
            fontSize = 14.sp,
            color = MaterialTheme.extendedColors.titleTextColor,
        )
        // The reply icon has a smaller 16 dp ripple than the header's more icon.
        if (showReply) {
            Icon(
                modifier = Modifier
                    .padding(start = 12.dp)
                    .align(Alignment.CenterVertically)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false, radius = 16.dp),
                        onClick = { onReplyClick(item) }
                    )
                    .appiumTag(tag = "comments_reply_button"),
                painter = painterResource(id = R.drawable.ic_reply),
                contentDescription = null,
                tint = MaterialTheme.extendedColors.neutral900to1,
            )
        }
    }
}

/**
 * The body starts limited to four lines. When the measured text needs more than that, a read-more
 * link appears, and tapping it expands the text for good.
 */
@Composable
fun CollapsedText(
    item: CommentItem,
    onMentionClick: (CommentItem.BroReplyComment) -> Unit,
    onTimeCodeClick: (String) -> Unit,
) {
    // Both state values are remembered per call site without keys.
    var showMoreButton by remember { mutableStateOf(false) }
    var collapseMaxLines by remember { mutableStateOf(4) }
    // The annotated text is rebuilt only when item.text changes; other fields of item don't
    // trigger a rebuild.
    val text = remember(item.text) {
        CommentTextConverter.convert(item)
    }
    // Measures the full text to decide whether the "read more" button is needed
    BoxWithConstraints(modifier = Modifier.padding(start = 44.dp, top = 4.dp, end = 12.dp)) {
        // Measures the raw item.text at 14 sp with no line limit, not the annotated text, to count
        // how many lines the full comment would take.
        val paragraph = Paragraph(
            text = item.text,
            style = TextStyle(fontSize = 14.sp),
            constraints = Constraints(maxWidth = this.constraints.maxWidth),
            density = LocalDensity.current,
            fontFamilyResolver = LocalFontFamilyResolver.current
        )
        // Six measured lines against the limit of 4 shows the button. Once expanded, the limit is
        // Int.MAX_VALUE, so this stays false.
        showMoreButton = paragraph.lineCount > collapseMaxLines
    }
    // animateContentSize animates the height change when maxLines goes from 4 to unlimited.
    ClickableText(
        modifier = Modifier
            .padding(start = 44.dp, top = 4.dp, end = 12.dp)
            .animateContentSize()
            .appiumTag("comments_text"),
        text = text.annotatedCommentText,
        style = TextStyle(
            color = MaterialTheme.extendedColors.titleTextColor,
            fontSize = 14.sp,
        ),
        maxLines = collapseMaxLines,
        overflow = TextOverflow.Ellipsis,
        onClick = { offset ->
            val annotationText = text
                .separatedByRangesCommentText
                .firstOrNull { range -> range.start + 1 <= offset && offset < range.end }
                ?: return@ClickableText
            when (annotationText.tag) {
                // A tap resolves to the first span where start + 1 <= offset < end. For a span
                // with start 10 and end 15, offsets 11 to 14 match, and taps outside every span
                // return with no callback.
                CommentTextConverter.CommentTextAnnotation.Mention.tag -> {
                    // Mention taps are forwarded only when the item is a BroReplyComment; on any
                    // other item type they are silently ignored.
                    val broReplyComment = item as? CommentItem.BroReplyComment
                    if (broReplyComment != null) {
                        onMentionClick(broReplyComment)
                    }
                }
                CommentTextConverter.CommentTextAnnotation.TimeCode.tag -> {
                    // Passes the annotation's item string to the callback as it is.
                    onTimeCodeClick(annotationText.item)
                }
            }
        }
    )
    // Shown only while the measured text exceeds the current limit and the user hasn't expanded it
    // yet.
    if (showMoreButton) {
        Text(
            modifier = Modifier
                .padding(start = 44.dp, end = 12.dp)
                .clickable {
                    // Removes the line limit and hides the link; nothing in this code sets the
                    // limit back to 4, so the text stays expanded.
                    collapseMaxLines = Int.MAX_VALUE
                    showMoreButton = false
                }
                .appiumTag("comments_read_more"),
            text = stringResource(id = R.string.description_feature_comment_read_more),
            style = TextStyle(
                color = MaterialTheme.extendedColors.tintOnSurface,
                fontSize = 14.sp,
            ),
        )
    }
}
