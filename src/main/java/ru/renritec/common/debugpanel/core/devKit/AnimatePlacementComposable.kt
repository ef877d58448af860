/*
 * Makes a composable glide to a new position whenever layout moves it within its parent, instead
 * of jumping there. onPlaced records the laid-out position, then the offset block, run during
 * placement, springs toward it and shifts the content by the gap between animated and laid-out
 * positions.
 */
package ru.renritec.common.debugpanel.core.devKit

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.round
import kotlinx.coroutines.launch

fun Modifier.animatePlacement(): Modifier = composed {
    val scope = rememberCoroutineScope()
    val targetOffset = remember { mutableStateOf(IntOffset.Zero) }
    val animatedOffset =
        remember { mutableStateOf<Animatable<IntOffset, AnimationVector2D>?>(null) }
    this.onPlaced {
        // Remember the placement position in the parent as the target offset
        targetOffset.value = it.positionInParent().round()
    }.offset {
        // Created lazily on first placement at the target itself, so the initial layout shows no
        // offset and nothing animates.
        val animatableOffset =
            animatedOffset.value ?: Animatable(targetOffset.value, IntOffset.VectorConverter)
                .also {
                    animatedOffset.value = it
                }
        // Ask the Animatable to animate to the target value
        if (animatableOffset.targetValue != targetOffset.value) {
            scope.launch {
                animatableOffset.animateTo(
                    targetOffset.value,
                    animationSpec = spring(
                        dampingRatio = Spring.DampingRatioNoBouncy,
                        stiffness = Spring.StiffnessMedium
                    )
                )
            }
        }
        // Finally offset the placement of the composable with the animated offset
        animatedOffset.value?.let { it.value - targetOffset.value } ?: IntOffset.Zero
    }
}
