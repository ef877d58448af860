/*
 * Measures at most two children and stacks them against the vertical midpoint of its own box: the
 * first child's bottom and the second child's top meet at half the height. The box is as wide as
 * the maximum width, and twice as tall as the tallest child, capped at the maximum height.
 */
package ru.renritec.uikit.layouts

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.Placeable
import kotlin.math.min

/**
 * Lays out up to two children around the horizontal center line:
 * the first one ends right above it, the second one starts right below it.
 */
@Composable
fun CenterGuidelineColumn(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Layout(
        content = content,
        measurePolicy = remember {
            MeasurePolicy { measurables, constraints ->
                if (measurables.size > 2) throw RuntimeException("Only up to two elements allowed here")

                val placeables: List<Placeable> = measurables.map {
                    it.measure(constraints)
                }
                val maxPlaceable = placeables.maxByOrNull { it.height }
                // For example, with a tallest child of 40 and a maxHeight of 100, the height is 80
                // and the midpoint is 40. A 30-high first child then sits at y = 10, and the
                // second child at y = 40. With no children, the height is 0.
                val resultHeight = min(constraints.maxHeight, (maxPlaceable?.height ?: 0) * 2)

                layout(constraints.maxWidth, resultHeight) {
                    placeables.forEachIndexed { index, placeable ->
                        when (index) {
                            0 -> {
                                placeable.placeRelative(x = 0, y = (resultHeight / 2) - placeable.height)
                            }
                            1 -> {
                                placeable.placeRelative(x = 0, y = (resultHeight / 2))
                            }
                        }
                    }
                }
            }
        },
        modifier = modifier
    )
}
