/*
 * Wraps a painter so that it draws with an alpha and colour filter held by the wrapper. Both
 * functions build the same private class, which reports the wrapped painter's intrinsic size.
 */
package ru.renritec.uikit.main.utils

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter

/**
 * Draws [painter] with the given alpha and colour filter, e.g. to tint a placeholder.
 */
fun Painter.forwardingPainter(
    alpha: Float = 1f,
    colorFilter: ColorFilter? = null,
): Painter = ForwardingPainter(this, alpha, colorFilter)

@JvmName("forwardingPainterOf")
fun forwardingPainter(
    painter: Painter,
    alpha: Float = 1f,
    colorFilter: ColorFilter? = null,
): Painter = ForwardingPainter(painter, alpha, colorFilter)

private class ForwardingPainter(
    private val painter: Painter,
    private var alpha: Float,
    private var colorFilter: ColorFilter?,
) : Painter() {

    override val intrinsicSize: Size get() = painter.intrinsicSize

    // An alpha passed by the caller at draw time replaces the stored one. Returning true tells
    // Painter not to apply it again through a layer.
    override fun applyAlpha(alpha: Float): Boolean {
        this.alpha = alpha
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        this.colorFilter = colorFilter
        return true
    }

    override fun DrawScope.onDraw() {
        // Draws the wrapped painter over this scope's size with whatever alpha and filter are
        // stored at that moment.
        with(painter) { draw(size, alpha, colorFilter) }
    }
}
