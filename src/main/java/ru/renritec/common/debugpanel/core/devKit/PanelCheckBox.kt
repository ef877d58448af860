/*
 * Draws a custom checkbox on a Canvas, with an optional text label beside it. The control holds no
 * state of its own: the caller passes `checked` and receives the negated value through
 * `onCheckBoxClicked`, then recomposes with the new value. `CheckBox` turns the error and checked
 * flags into a fill colour, border colour and elevation. It hands these colours to `drawBox` to
 * paint the square, and to `AnimatedCheckIcon`, which fades and scales the tick painter over the
 * square. `PanelCheckBox` wraps `CheckBox` in a row with the text and clears the screen's focus
 * before reporting a click.
 */
package ru.renritec.common.debugpanel.core.devKit

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.floor
import kotlin.math.max
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.view.spacer.HorizontalSpacer
import ru.renritec.uikit.view.spacer.VerticalSpacer

/**
 * Рисует квадрат: при одинаковых цветах только заливку, иначе заливку внутри обводки
 */
fun DrawScope.drawBox(
    boxColor: Color,
    borderColor: Color,
    radius: Float,
    strokeWidth: Float
) {
    // The stroke is centred on its path, so the border rectangle is inset by half the stroke so
    // the line ends flush with the canvas edge.
    val halfStrokeWidth = strokeWidth / 2
    val stroke = Stroke(width = strokeWidth)
    // Only the width is read, so the canvas is expected to be square.
    val diameter = size.width
    val boxSize = Size(diameter, diameter)

    // When the two colours are equal, a stroke would be invisible against the fill, so one filled
    // shape is drawn.
    if (boxColor == borderColor) {
        drawRoundRect(
            color = boxColor,
            size = boxSize,
            cornerRadius = CornerRadius(radius),
            style = Fill
        )
    } else {
        // The fill sits inside the stroke's inner edge. For example, at 48 px with a 4 px stroke
        // and a 12 px radius, the fill is 40 px at offset 4 with radius 8. The border path is 44
        // px at offset 2 with radius 10, and it covers 0–4 px.
        val strokeSize = Size(diameter - 2 * strokeWidth, diameter - 2 * strokeWidth)
        // Clamped at zero so that a stroke wider than the corner radius does not produce a
        // negative radius.
        val strokeRadius = max(0f, radius - strokeWidth)
        drawRoundRect(
            color = boxColor,
            topLeft = Offset(strokeWidth, strokeWidth),
            size = strokeSize,
            cornerRadius = CornerRadius(strokeRadius),
            style = Fill
        )
        drawRoundRect(
            color = borderColor,
            topLeft = Offset(halfStrokeWidth, halfStrokeWidth),
            size = Size(diameter - strokeWidth, diameter - strokeWidth),
            cornerRadius = CornerRadius(radius - halfStrokeWidth),
            style = stroke
        )
    }
}

/**
 * CheckBox с текстом
 */
@Composable
fun PanelCheckBox(
    text: String,
    checked: Boolean,
    onCheckBoxClicked: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    checkBoxModifier: Modifier = Modifier
) {
    // Read during composition, because composition locals cannot be read inside the click lambda.
    val focusManager = LocalFocusManager.current
    val padding = 10.dp
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Focus is cleared first so that any focused input closes before the caller reacts. The
        // inner callback's argument is ignored, and `!checked` is recomputed to the same value.
        CheckBox(
            checked = checked,
            onCheckBoxClicked = {
                focusManager.clearFocus()
                onCheckBoxClicked(!checked)
            },
            modifier = checkBoxModifier
                .wrapContentSize(unbounded = true)
        )
        HorizontalSpacer(width = padding)
        Text(
            text = text,
        )
    }
    // Emitted after the Row rather than inside it, so the gap lands in whatever layout hosts this
    // composable.
    VerticalSpacer(height = padding)
}

/**
 * CheckBox на основе Canvas
 */
@Composable
fun CheckBox(
    checked: Boolean,
    isError: Boolean = false,
    onCheckBoxClicked: (Boolean) -> Unit,
    cornerRadius: Dp = 6.dp,
    strokeWidth: Dp = 2.dp,
    size: Dp = 24.dp,
    checkedElevation: Dp = 15.dp,
    painter: Painter = painterResource(id = android.R.drawable.checkbox_on_background),
    iconPadding: Dp = 2.dp,
    modifier: Modifier = Modifier
) {
    val elevation: Dp
    val boxColor: Color
    val borderColor: Color
    // Error takes priority over checked, so a checked box in error shows a red outline and no tick
    // background. Checked uses one colour for both, so `drawBox` paints a solid square.
    when {
        isError -> {
            elevation = 0.dp
            boxColor = Color.Transparent
            borderColor = RenritecColor.red
        }
        checked -> {
            elevation = checkedElevation
            boxColor = RenritecColor.cerulean
            borderColor = RenritecColor.cerulean
        }
        else -> {
            elevation = 0.dp
            boxColor = Color.Transparent
            borderColor = RenritecColor.grayBlue30
        }
    }

    val shape = RoundedCornerShape(cornerRadius)
    // Remembered so that the ripple's interaction state survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }

    // The shadow comes before the clip so that it is not cut off, and the click comes after the
    // clip so the ripple stays inside the rounded shape.
    Box(
        modifier = Modifier
            .shadow(
                elevation = elevation,
                shape = shape,
                ambientColor = RenritecColor.cerulean,
                spotColor = RenritecColor.cerulean
            )
            .clip(shape)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(
                    radius = size,
                    color = RenritecColor.cerulean
                ),
                onClick = { onCheckBoxClicked(!checked) }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The caller's `modifier` is applied to the Canvas, not the clickable Box.
        Canvas(
            modifier = modifier.requiredSize(size),
            onDraw = {
                drawBox(
                    boxColor = boxColor,
                    borderColor = borderColor,
                    radius = cornerRadius.toPx(),
                    strokeWidth = floor(strokeWidth.toPx())
                )
            }
        )
        // Laid over the Canvas at the same size. `iconPadding` shrinks the tick inside the box.
        AnimatedCheckIcon(
            checked = checked,
            icon = painter,
            modifier = Modifier
                .requiredSize(size)
                .padding(iconPadding)
                .align(Alignment.Center)
        )
    }
}

/**
 * Анимация появления и внешнего вида галочки
 */
@Composable
fun AnimatedCheckIcon(
    checked: Boolean,
    icon: Painter,
    modifier: Modifier
) {
    // The fade uses the default animation spec, while the image's own scale runs alongside it at
    // 150 ms. Both follow the same visibility transition.
    AnimatedVisibility(
        visible = checked,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        Image(
            painter = icon,
            contentDescription = null,
            modifier = Modifier
                .animateEnterExit(
                    enter = scaleIn(animationSpec = tween(150)),
                    exit = scaleOut(animationSpec = tween(150))
                ),
            contentScale = ContentScale.Crop
        )
    }
}
