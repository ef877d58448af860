/*
 * Builds two dismissable sheet containers, one anchored to the bottom and one to the end edge, on
 * a shared visibility animation and a shared swipe state. Each container animates in through
 * AnimatedExpandable and fills its area with a tap-catching spacer and background. It wraps the
 * panel in a swipeable Box whose anchors are 0 (open, true) and the measured panel size (closed,
 * false). rememberBottomSheetSwipeableState keeps the SwipeableState and the expanded flag in step
 * both ways: a change from code animates the swipe, and a swipe that settles closed reports false,
 * which each container turns into onDismissDialog.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package ru.renritec.common.universaldialog.core.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.SwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import ru.renritec.uikit.utils.clickableWithoutIndication

/**
 * Vertical variant: the panel sits at the bottom of a Column under a weighted spacer, and dragging
 * it down past half its height settles it on the closed anchor and dismisses.
 */
@Composable
fun BottomSheetAnimatedContainer(
    modifier: Modifier = Modifier,
    expanded: Boolean,
    onDismissDialog: () -> Unit,
    content: @Composable () -> Unit,
    header: @Composable () -> Unit,
    cancellable: () -> Boolean
) {
    // Panel height in pixels, used as the closed anchor. It starts at 1 so the two anchors differ
    // before the first measure, because a map with both keys at 0f would keep only one entry.
    val maxBound = remember {
        mutableStateOf(1f)
    }

    val interactionSource = remember { MutableInteractionSource() }

    // The callback gets the settled swipe value, and only false leads to dismissal.
    val swipeableState = rememberBottomSheetSwipeableState(
        expanded = expanded,
        onStateChange = { state ->
            // For state OPEN do nothing, it's an initial state of swipeable
            if (state.not()) {
                onDismissDialog.invoke()
            }
        },
    )
    AnimatedExpandable(
        expanded = expanded,
    ) {
        Column(
            modifier = modifier
                .background(color = Color.Transparent)
                .clickableWithoutIndication {
                    // Taps that the panel does not consume end up here. When cancellable returns
                    // false the tap is swallowed and nothing happens.
                    if (cancellable.invoke()) onDismissDialog()
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Spacer for dismiss dialog on tap on the empty space above bottom sheet panel
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .weight(1f)
            )

            // Anchors map pixel offsets to states. For a 600 px panel, the 0.5 threshold lies at
            // 300 px, so releasing at 320 px settles at 600, which is false.
            val anchors = mapOf(
                0f to true,
                maxBound.value to false,
            )
            // Dragging is enabled only while expanded, so the panel cannot be dragged during the
            // exit animation. With null resistance the offset stays clamped between the two
            // anchors, so the panel cannot be pulled above its resting place. The offset is
            // applied to the inner Column, so moving the panel does not change the Box size that
            // feeds maxBound.
            Box(
                modifier = Modifier
                    .swipeable(
                        state = swipeableState,
                        anchors = anchors,
                        orientation = Orientation.Vertical,
                        enabled = expanded,
                        reverseDirection = false,
                        interactionSource = interactionSource,
                        thresholds = { _, _ -> FractionalThreshold(fraction = 0.5f) },
                        resistance = null
                    )
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .onSizeChanged { size ->
                        maxBound.value = size.height.toFloat()
                    },
                contentAlignment = Alignment.TopStart

            ) {
                // Bottom sheet panel with handles, title/description, buttons
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        // consumes taps on the panel so they don't dismiss the dialog
                        .clickableWithoutIndication()
                        .offset {
                            // A positive swipe offset pushes the panel toward the bottom edge, and
                            // at the closed anchor it moves down by its full height.
                            IntOffset(
                                0, swipeableState.offset.value.roundToInt()
                            )
                        },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Header is laid out above the content inside the same draggable panel.
                    header.invoke()

                    content.invoke()
                }
            }
        }
    }

}

/**
 * Side variant: the panel sits at the end of a Row after a weighted spacer and is dragged toward
 * that edge to close. Its content is held at a fixed width that depends on the screen size.
 */
@Composable
fun BottomSheetPanelAnimatedContainer(
    modifier: Modifier = Modifier,
    expanded: Boolean,
    onDismissDialog: () -> Unit,
    content: @Composable () -> Unit,
    header: @Composable () -> Unit,
    cancellable: () -> Boolean
) {
    val maxBound = remember {
        mutableStateOf(1f)
    }

    // Row puts the panel at the left in right-to-left layouts, so the drag direction is reversed
    // to make a drag toward that edge still close it.
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl

    // smallestScreenWidthDp does not change on rotation, so the chosen width stays the same in
    // both orientations.
    val sw = LocalConfiguration.current.smallestScreenWidthDp
    // A smallest width of 360 dp or less gives 320 dp, for example 360 gives 320; anything wider,
    // or a negative value, gives 400 dp.
    val elementWidth = if (sw in 0..360) {
        320.dp
    } else {
        400.dp
    }

    val interactionSource = remember { MutableInteractionSource() }

    val swipeableState = rememberBottomSheetSwipeableState(
        expanded = expanded,
        onStateChange = { state ->
            // For state OPEN do nothing, it's an initial state of swipeable
            if (state.not()) {
                onDismissDialog.invoke()
            }
        },
    )
    AnimatedExpandable(
        expanded = expanded,
        horizontal = true,
    ) {
        Row(
            modifier = modifier
                .background(color = Color.Transparent)
                .clickableWithoutIndication {
                    if (cancellable.invoke()) onDismissDialog()
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Spacer for dismiss dialog on tap on the empty space beside the bottom sheet panel
            Spacer(
                Modifier
                    .fillMaxHeight()
                    .weight(1f)
            )

            // Here the closed anchor is the panel width rather than its height.
            val anchors = mapOf(
                0f to true,
                maxBound.value to false,
            )
            Box(
                modifier = Modifier
                    .swipeable(
                        state = swipeableState,
                        anchors = anchors,
                        orientation = Orientation.Horizontal,
                        enabled = expanded,
                        reverseDirection = isRtl,
                        interactionSource = interactionSource,
                        thresholds = { _, _ -> FractionalThreshold(fraction = 0.5f) },
                        resistance = null
                    )
                    .fillMaxHeight()
                    .wrapContentWidth()
                    .onSizeChanged { size ->
                        maxBound.value = size.width.toFloat()
                    },
                contentAlignment = Alignment.TopStart
            ) {
                // Bottom sheet panel with handles, title/description, buttons
                Row(
                    modifier = Modifier
                        .fillMaxHeight()
                        .wrapContentWidth()
                        // consumes taps on the panel so they don't dismiss the dialog
                        .clickableWithoutIndication()
                        .offset {
                            // A positive x offset moves the panel toward the right, by its full
                            // width at the closed anchor.
                            IntOffset(
                                swipeableState.offset.value.roundToInt(), 0
                            )
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    header.invoke()

                    // requiredWidth forces the content to elementWidth even when the Row offers
                    // less space, so on a narrow screen the content can overflow.
                    Box(
                        modifier = Modifier.requiredWidth(elementWidth),
                        contentAlignment = Alignment.TopStart

                    ) {
                        content.invoke()
                    }
                }
            }
        }
    }

}

/**
 * Enter combines a spring slide with a fade-in, while exit only slides, with no fade-out. All
 * slides are spring-driven at the given stiffness.
 */
@Composable
fun AnimatedExpandable(
    expanded: Boolean,
    horizontal: Boolean = false,
    stiffness: Float = Spring.StiffnessMediumLow,
    content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    val enterTransition = if (horizontal) {
        slideInHorizontally(
            animationSpec = spring(
                stiffness = stiffness,
                visibilityThreshold = IntOffset.VisibilityThreshold
            )
        ) {
            // The lambda receives the full width, so content starts one full width to the right.
            it
        } + fadeIn(
            animationSpec = spring(
                stiffness = stiffness
            )
        )
    } else {
        slideInVertically(
            animationSpec = spring(
                stiffness = stiffness,
                visibilityThreshold = IntOffset.VisibilityThreshold
            )
        ) {
            // Starting one full height down makes the content rise from below its slot.
            it
        } + fadeIn(
            animationSpec = spring(
                stiffness = stiffness
            )
        )
    }

    val exitTransition = if (horizontal) {
        slideOutHorizontally(
            animationSpec = spring(
                stiffness = stiffness,
                visibilityThreshold = IntOffset.VisibilityThreshold
            )
        ) {
            // Exit leaves toward the same side it entered from.
            it
        }
    } else {
        slideOutVertically(
            animationSpec = spring(
                stiffness = stiffness,
                visibilityThreshold = IntOffset.VisibilityThreshold
            )
        ) {
            // Exit slides down by the full height.
            it
        }
    }

    AnimatedVisibility(
        visible = expanded,
        enter = enterTransition,
        exit = exitTransition,
        content = content
    )
}

/**
 * Returns a Boolean SwipeableState (true means open) that follows the expanded flag and reports
 * swipe-driven changes through onStateChange.
 */
@Composable
fun rememberBottomSheetSwipeableState(
    expanded: Boolean,
    onStateChange: (Boolean) -> Unit,
    spec: AnimationSpec<Float> = TweenSpec(durationMillis = 100)
): SwipeableState<Boolean> {
    // Created only once, since remember has no keys. Later changes to expanded or spec do not
    // recreate it, and confirmStateChange accepts every settle.
    val swipeableState = remember {
        SwipeableState(
            initialValue = expanded,
            animationSpec = spec,
            confirmStateChange = { true }
        )
    }
    // Toggled after each reported swipe change to restart the LaunchedEffect even when expanded
    // has not changed.
    val flip = remember {
        mutableStateOf(false)
    }
    // After a swipe close, the restart animates the panel back open if the caller left expanded
    // true. If the caller set it false, the values already match and nothing animates. A key
    // change cancels any running animateTo.
    LaunchedEffect(expanded, flip.value) {
        // if expanded was changed from code animate swipeable to match it
        if (expanded != swipeableState.currentValue) {
            swipeableState.animateTo(expanded)
        }
    }
    // Runs on the first composition and on every settled value change, including changes made by
    // animateTo. After animateTo the values match, so only gesture-driven changes are reported.
    DisposableEffect(key1 = swipeableState.currentValue) {
        // if dialog needs to be hidden due swipe gesture call callback
        if (expanded != swipeableState.currentValue) {
            onStateChange.invoke(swipeableState.currentValue)
            // Reporting comes before the flip, so the restarted LaunchedEffect sees whatever
            // expanded the caller sets during this composition pass.
            flip.value = !flip.value
        }
        onDispose { }
    }
    // Both containers pass this to swipeable and read its offset to position the panel.
    return swipeableState
}
