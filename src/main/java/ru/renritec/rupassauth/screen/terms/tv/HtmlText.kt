/*
 * Shows an agreement's text in a focusable box that scrolls with the remote's arrow keys and has a
 * scrollbar drawn at its right edge. One remembered ScrollState ties the parts together: key
 * handling changes it, the scrollbar modifier reads it to place its thumb, verticalScroll applies
 * it, and scroll analytics track it. The measured viewport height is passed to analytics as the
 * offset. Focus only changes the thumb colour, and the Left key hands the current agreement type
 * back to the caller.
 */
package ru.renritec.rupassauth.screen.terms.tv

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import ru.renritec.multiplatform.shared.analytics.scrolltracker.TrackScrollAnalytics
import ru.renritec.multiplatform.shared.analytics.scrolltracker.interfaces.ScrolledPercent
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.tv.theme.FontFamily

/**
 * Draws a grey track and a thumb at x = size.width, next to the content, sized and placed from the
 * scroll fraction.
 */
@Suppress("CyclomaticComplexMethod")
fun Modifier.verticalScrollBar(
    state: ScrollState,
    viewHeight: Float,
    scrollbarWidth: Dp = 6.dp,
    scrollBarColor: Color,
): Modifier {
    return then(
        Modifier.drawWithContent {
            // Content is drawn first so the track and thumb paint over the text.
            drawContent()

            val scrollValue = state.value
            val maxScroll = state.maxValue

            // Visible share of the total height: with viewHeight 500 and maxScroll 1500 this is
            // 500 / 2000 = 0.25, giving a 125 px thumb, clamped to at least 10 dp and at most the
            // full view. When maxScroll is 0 the share is 1, so the thumb fills the track.
            val normalizedHeight = viewHeight / (maxScroll + viewHeight)
            val scrollbarHeight = (normalizedHeight * viewHeight)
                .coerceIn(10.dp.toPx(), viewHeight)

            // The thumb can travel 500 - 125 = 375 px. At scroll value 750 the progress is 0.5, so
            // the thumb sits 187.5 px down.
            val maxOffset = viewHeight - scrollbarHeight
            // This guard avoids dividing by zero when nothing scrolls, and it keeps the thumb at
            // the top.
            val progress = if (maxScroll > 0) scrollValue.toFloat() / maxScroll else 0f
            val scrollbarOffset = progress * maxOffset

            // Рисуем трек
            drawRoundRect(
                color = Color.DarkGray,
                topLeft = Offset(size.width, 0f),
                size = Size(scrollbarWidth.toPx(), viewHeight),
                cornerRadius = CornerRadius(scrollbarWidth.toPx() / 2, scrollbarWidth.toPx() / 2)
            )

            // Рисуем ползунок
            drawRoundRect(
                color = scrollBarColor,
                topLeft = Offset(size.width, scrollbarOffset),
                size = Size(scrollbarWidth.toPx(), scrollbarHeight),
                cornerRadius = CornerRadius(scrollbarWidth.toPx() / 2, scrollbarWidth.toPx() / 2)
            )
        }
    )
}

@Composable
fun HtmlText(
    modifier: Modifier = Modifier,
    agreementType: TermsViewModelTv.AgreementType,
    onLeftClick: (TermsViewModelTv.AgreementType) -> Unit,
    onScrolledPercent: (ScrolledPercent) -> Unit,
) {
    var isFocused by remember { mutableStateOf(false) }
    val scrollState = rememberScrollState(0)
    val coroutineScope = rememberCoroutineScope()
    var viewportHeightPx by remember { mutableIntStateOf(0) }
    // The keys rebuild the lambda when any captured value changes, so Left never reports a stale
    // agreementType.
    val onKeyEvent: (KeyEvent) -> Boolean = remember(onLeftClick, coroutineScope, scrollState, agreementType) {
        {
            // Only KeyDown events are handled. Returning true consumes the arrow key so it does
            // not move focus, while false lets other keys propagate.
            if (it.type == KeyEventType.KeyDown && it.key == Key.DirectionDown) {
                coroutineScope.launch {
                    scrollState.scrollDown()
                }
                true
            } else if (it.type == KeyEventType.KeyDown && it.key == Key.DirectionUp) {
                coroutineScope.launch {
                    scrollState.scrollUp()
                }
                true
            } else if (it.type == KeyEventType.KeyDown && it.key == Key.DirectionLeft) {
                onLeftClick(agreementType)
                true
            } else {
                false
            }
        }
    }
    // onFocusChanged sits before focusable so it observes this box's own focus node.
    BoxWithConstraints(
        modifier = modifier
            .onFocusChanged { state -> isFocused = state.isFocused }
            .focusable()
            .onKeyEvent(onKeyEvent)
    ) {
        // The viewport height is passed as the offset, and it stays 0 until the first layout
        // reports it.
        scrollState.TrackScrollAnalytics(
            offset = viewportHeightPx,
            onScrolledPercent = onScrolledPercent,
        )
        // The scrollbar modifier comes before verticalScroll, so it draws outside the scrolled,
        // clipped layer and stays fixed while the text moves. Its viewHeight is the box's max
        // height constraint.
        Text(
            text = agreementType.text,
            modifier = Modifier
                .verticalScrollBar(
                    state = scrollState,
                    viewHeight = this.constraints.maxHeight.toFloat(),
                    scrollBarColor = if (isFocused) RenritecColor.white else RenritecColor.grey20
                )
                .onGloballyPositioned { coordinates ->
                    viewportHeightPx = coordinates.size.height
                }
                .verticalScroll(scrollState)
                .padding(10.dp),
            color = RenritecColor.paragraph,
            fontFamily = FontFamily.interFontFamily
        )
    }
}
