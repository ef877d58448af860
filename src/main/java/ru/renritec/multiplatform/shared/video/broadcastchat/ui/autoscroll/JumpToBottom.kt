/*
 * Draws a rounded, clickable pill that animates in and out with isVisible and calls onJumpToBottom
 * on tap. Its inner row comes from JumpToBottomSingletons.buttonContent.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat.ui.autoscroll

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import ru.renritec.uikit.theme.extendedColors

/**
 * The "to the newest" button over the chat; its content is the compiler's singleton lambda kept beside it.
 */
@Composable
fun JumpToBottom(
    isVisible: Boolean,
    onJumpToBottom: () -> Unit,
    modifier: Modifier = Modifier,
) {
    AnimatedVisibility(visible = isVisible, modifier = modifier) {
        // Modifier order matters here. The first 8dp padding lies outside the clip and the click
        // area, so taps there do nothing. The last 8dp vertical padding sits inside the rounded
        // background.
        Box(
            Modifier
                .padding(8.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(MaterialTheme.extendedColors.neutral1to900)
                .clickable(onClick = onJumpToBottom)
                .padding(vertical = 8.dp),
        ) {
            JumpToBottomSingletons.buttonContent()
        }
    }
}
