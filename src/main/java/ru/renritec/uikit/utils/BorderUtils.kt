/*
 * Draws a thin line along one edge of an element, behind its content, as a divider. The Dp
 * thickness is turned into pixels, and the drawing lambda is cached, so both are rebuilt only when
 * their inputs change.
 */
package ru.renritec.uikit.utils

import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Рисует границы дочернего элемента (Divider)
 */
fun Modifier.drawDivider(
    location: DividerLocation,
    thickness: Dp = 1.dp,
    color: Color = Color.Black,
) = composed  {
    val density = LocalDensity.current
    // Pixel thickness depends on screen density, so density is a key here along with thickness.
    val thicknessInPx = remember(thickness, density) {
        with(density) { thickness.toPx() }
    }

    // Remembering the lambda keeps one instance across recompositions until thickness, location or
    // color changes.
    val drawScope: DrawScope.() -> Unit = remember(thicknessInPx, location, color) {
        {
            // The stroke is centred on the line, so moving it in by half the thickness keeps it
            // inside the bounds. For example, a 4px line on Top sits at y=2 and covers y 0 to 4.
            val offset = thicknessInPx / 2f
            val width = size.width
            val height = size.height
            val offsetWidth = width - offset
            val offsetHeight = height - offset

            val (start, end) = when (location) {
                DividerLocation.Top -> Offset(0f, offset) to Offset(width, offset)
                DividerLocation.Bottom -> Offset(0f, offsetHeight) to Offset(width, offsetHeight)
                DividerLocation.Start -> Offset(offset, 0f) to Offset(x = offset, height)
                DividerLocation.End -> Offset(offsetWidth, 0f) to Offset(offsetWidth, height)
            }

            // Draw line
            drawLine(
                color = color,
                start = start,
                end = end,
                strokeWidth = thicknessInPx,
            )
        }
    }
    drawBehind(drawScope)

}
