/*
 * Draws a focusable square icon button that grows and gains a white rounded border while focused.
 * One remembered focus flag drives both the animated scale and the conditional border. Ripple
 * feedback is suppressed through a custom interaction source.
 */
package ru.renritec.tv.feature.paidsubscriptions.presentation.view.widgets.moresubscriptions

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import ru.renritec.tv.feature.paidsubscriptions.R
import ru.renritec.uikit.utils.NoRippleInteractionSource
import ru.renritec.uikit.utils.conditional

@Composable
fun VijuButton(modifier: Modifier = Modifier, onClick: () -> Unit = {}) {
    // Set by onFocusChanged below; starts false, so the first frame draws at normal size with no
    // border.
    var isFocused by remember { mutableStateOf(false) }
    val source = remember { NoRippleInteractionSource() }
    // Animates between 1.0 and 1.1, so when focused the 188 dp button draws at about 206.8 dp.
    val scale by animateFloatAsState(
        targetValue = if (isFocused) 1.1f else 1.0f
    )
    IconButton(
        modifier = modifier
            .padding(start = 5.dp)
            .size(188.dp)
            .onFocusChanged {
                isFocused = it.isFocused
            }
            .scale(scale)
            .conditional(isFocused, {
                border(
                    width = 3.dp,
                    color = Color.White,
                    shape = RoundedCornerShape(6.dp)
                )
            }),
        onClick = onClick,
        interactionSource = source
    ) {
        Icon(
            painter = painterResource(R.drawable.viju_button),
            tint = Color.Unspecified,
            contentDescription = null
        )
    }
}
