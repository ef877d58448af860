/*
 * Draws a one-line clickable text with a line under it that changes with focus and with the
 * enabled flag. A remembered focus flag is set by onFocusChanged and read by both the line drawing
 * and the Text, so a focused link shows white bold text over a solid line. An unfocused link shows
 * grey20 text over a dashed line, and a disabled link shows grey_40 in both. Clicks go to
 * onLinkClicked and show no press indication.
 */
package ru.renritec.uikit.tv.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.tv.R

@Composable
fun TvLinkText(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    style: TextStyle = MaterialTheme.typography.subtitle2,
    onLinkClicked: () -> Unit
) {
    // This is Compose state, so when focus flips the Text recomposes and the line is drawn again.
    var isFocused by remember { mutableStateOf(false) }
    val colorDisable = colorResource(id = R.color.grey_40)
    // onFocusChanged comes before clickable in this chain, so it sees the focus of the focusable
    // node that clickable adds.
    val modifierPoint = modifier
        .drawBehind {
            // The line sits 2sp above the bottom of the text box; at 3 px per sp, a text 60 px
            // tall gets its line at y = 54.
            val spaceVertical = 2.sp.toPx()
            val strokeWidth = 1.dp.toPx()
            val y = size.height - spaceVertical
            drawLine(
                color = when {
                    // The disabled check comes first, so a disabled link stays grey_40 even while
                    // focused.
                    !enabled -> colorDisable
                    isFocused -> RenritecColor.white
                    else -> RenritecColor.grey20
                },
                start = Offset(0f, y),
                end = Offset(size.width, y),
                strokeWidth = strokeWidth,
                pathEffect = if (isFocused) null else PathEffect.dashPathEffect(
                    intervals = floatArrayOf(5f, 5f),
                    phase = 0f
                )
            )
        }
        .onFocusChanged { isFocused = it.isFocused }

    Text(
        text = text,
        color = when {
            // Text colour follows the same rules as the line colour, so the two always match.
            enabled -> if (isFocused) RenritecColor.white else RenritecColor.grey20
            else -> colorDisable
        },
        fontWeight = if (isFocused) FontWeight.Bold else FontWeight.Normal,
        fontFamily = ru.renritec.uikit.tv.theme.FontFamily.interFontFamily,
        maxLines = 1,
        style = style,
        modifier = modifierPoint
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = enabled,
                onClick = onLinkClicked
            )
    )
}
