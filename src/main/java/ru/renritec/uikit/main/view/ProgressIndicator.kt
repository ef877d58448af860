/*
 * Draws an endlessly spinning ring-shaped progress indicator. An infinite transition drives an
 * angle from 0 to 360 degrees, and the Canvas rotates by it around its centre while the private
 * helper draws one fixed, rounded, gradient-filled arc.
 */
package ru.renritec.uikit.main.view

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.renritec.multiplatform.core.appium.appiumTag
import ru.renritec.uikit.theme.RenritecColor

/**
 * Strokes an arc that fades from transparent to the given colour along a sweep gradient centred on
 * the drawing area; topLeft and size give the arc's bounding square.
 */
private fun DrawScope.drawRoundedCircularIndicator(
    color: Color,
    startAngle: Float,
    sweepAngle: Float,
    diameterOffset: Float,
    arcDimen: Float,
    stroke: Stroke
) {
    drawArc(
        brush = Brush.sweepGradient(
            0F to Color.Transparent,
            1F to color
        ),
        startAngle = startAngle,
        sweepAngle = sweepAngle,
        useCenter = false,
        topLeft = Offset(diameterOffset, diameterOffset),
        size = Size(arcDimen, arcDimen),
        style = stroke
    )
}

/** Анимированный кольцевой прогресс-бар. */
@Composable
fun ProgressIndicator(
    modifier: Modifier = Modifier,
    color: Color = RenritecColor.cadetBlue,
    indicatorSize: Dp = 20.dp,
    strokeWidth: Dp = 4.dp,
    animationDuration: Int = 1_000,
) {
    // With linear easing and the default 1000 ms, the angle grows 0.36 degrees per millisecond,
    // then jumps from 360 back to 0, which is the same orientation, so the loop shows no seam.
    val angle = rememberInfiniteTransition(label = "ProgressIndicator").animateValue(
        initialValue = 0F,
        targetValue = 360F,
        typeConverter = Float.VectorConverter,
        animationSpec = infiniteRepeatable(tween(animationDuration, easing = LinearEasing)),
        label = "ProgressIndicatorAnimation",
    )

    val density = LocalDensity.current
    val stroke = Stroke(
        width = with(density) { strokeWidth.toPx() },
        cap = StrokeCap.Round,
    )
    // A stroke is centred on its path, so insetting by half its width keeps the rounded stroke
    // inside the canvas: 4.dp at density 2 gives 8 px, a 4 px offset and, on a 40 px canvas,
    // arcDimen 32 px.
    val diameterOffset = stroke.width / 2

    Canvas(
        modifier = modifier
            .size(indicatorSize)
            .appiumTag("circular_progress_indicator")
    ) {
        val arcDimen = size.width - 2 * diameterOffset
        val currentAngle = angle.value // Чтение анимации внутри Canvas, чтобы не триггерить recomposition

        rotate(degrees = currentAngle, pivot = center) {
            // Start 36 and sweep 288 leave a 72-degree gap centred on 0 degrees, where the
            // gradient wraps from opaque to transparent; rotation turns the gradient with the arc.
            drawRoundedCircularIndicator(color, 72F / 2, 288F, diameterOffset, arcDimen, stroke)
        }
    }
}
