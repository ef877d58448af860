/*
 * Draws a circular clickable box with a translucent background and a white down arrow. The arrow
 * rotates half a turn when the button is expanded, animating between the two states, and clicks go
 * to onClick through clickableWithoutIndication.
 */
package ru.renritec.uikit.main.view.button

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.utils.clickableWithoutIndication

/**
 * Round button with an arrow that points down when collapsed and up when expanded.
 *
 * @param backgroundAlpha colour of the round background
 */
@Composable
fun ExpandIndicationButton(
    expanded: Boolean,
    size: Dp,
    iconSize: Dp,
    backgroundAlpha: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The angle animates toward 180 degrees when expanded and 0 when collapsed, so the down arrow
    // ends up pointing up. A change in the middle of an animation continues from the current
    // angle.
    val rotation by animateFloatAsState(if (expanded) 180f else 0f, label = "ExpandIndicationButton")
    // The given colour is always drawn at 0.2 alpha, whatever alpha it had, and is clipped to a
    // circle of the given size.
    Box(
        modifier = modifier
            .size(size)
            .background(backgroundAlpha.copy(alpha = 0.2f), CircleShape)
            .clickableWithoutIndication(onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = Icons.Filled.KeyboardArrowDown,
            contentDescription = null,
            modifier = Modifier.size(iconSize).rotate(rotation),
            tint = RenritecColor.white,
        )
    }
}
