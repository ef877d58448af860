/*
 * Shows a tappable Lottie reaction whose clip runs toward its end while isActive is true and stays
 * near its start while it is false. The flags are reset from defaultState on each composition. A
 * LaunchedEffect keyed on isActive skips its first run, so opening the screen gives no vibration;
 * later changes of isActive vibrate when defaultState is true.
 */
package ru.renritec.uikit.animation

import androidx.annotation.RawRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

import ru.renritec.uikit.utils.clickableWithoutIndication

@Composable
fun AnimatedReaction(
    modifier: Modifier = Modifier,
    isActive: Boolean,
    @RawRes animationRes: Int,
    onClick: () -> Unit,
    defaultState: Boolean = false
) {
    val isFirstInitialization = remember {
        mutableStateOf(true)
    }
    val isChecked = remember {
        mutableStateOf(false)
    }
    val isNeedVibrate = remember {
        mutableStateOf(false)
    }
    // Both flags are overwritten on every recomposition, so tapping alone never sets them.
    isChecked.value = defaultState
    isNeedVibrate.value = defaultState

    val hapticFeedback = LocalHapticFeedback.current
    // With isActive true and defaultState false the clip runs from 0.99 to 1, which jumps to the
    // last frame. With defaultState true it plays from 0 to 1. When inactive it runs from 0 to
    // 0.01.
    val startFrame = if (isActive && !isChecked.value) 0.99f else 0f
    val endFrame = if (isActive) 1f else 0.01f

    LaunchedEffect(key1 = isActive) {
        if (isFirstInitialization.value) {
            isFirstInitialization.value = false
            return@LaunchedEffect
        }
        if (isNeedVibrate.value) {
            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)

            isNeedVibrate.value = false
        }
    }

    // The composition is null until the raw resource has loaded.
    val animatableLike = rememberLottieComposition(LottieCompositionSpec.RawRes(animationRes))
    val progressLike by animateLottieCompositionAsState(
        composition = animatableLike.value,
        clipSpec = LottieClipSpec.Progress(startFrame, endFrame)
    )

    LottieAnimation(
        composition = animatableLike.value,
        progress = { progressLike },
        modifier = modifier.clickableWithoutIndication(onClick)
    )
}
