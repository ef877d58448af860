/*
 * Draws three rounded vertical bars centred in the canvas and animates their heights from a stream
 * of RMS values. The latest RMS value, starting at 0, is turned into a target share of each bar's
 * maximum height, and every spike animates toward its own target. The spikes live in one
 * file-level list, so every composition of this widget draws and animates the same Animatable
 * objects.
 */
package ru.renritec.speechrecognition.tv.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import ru.renritec.speechrecognition.tv.R
import kotlin.random.Random

/**
 * Created once and shared by all WaveForm instances, with maximum heights of 15, 30 and 15 dp.
 */
private val spikesList: List<Spike> by lazy {
    return@lazy listOf(
        Spike(15.dp),
        Spike(30.dp),
        Spike(15.dp)
    )
}

/**
 * In the Yandex branch, an RMS of 1 gives 0.5, and an RMS of 2 or more gives 1.
 */
private const val RMS_WATER_MARK = 2

@Composable
internal fun SpeechWaveWidget(
    modifier: Modifier = Modifier,
    rmsProvider: Flow<Float>,
    isYandexBuild: Boolean = false,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        WaveForm(
            modifier = Modifier.fillMaxSize(),
            rmsProvider = rmsProvider,
            width = 4.dp,
            spacing = 2.dp,
            isYandexBuild = isYandexBuild,
        )
    }
}

@Suppress("SameParameterValue")
@Composable
private fun WaveForm(
    modifier: Modifier,
    rmsProvider: Flow<Float>,
    width: Dp, spacing: Dp,
    brush: Brush = SolidColor(colorResource(R.color.speech_wave_spike_color)),
    isYandexBuild: Boolean = false,
) {
    val density = LocalDensity.current
    val spikeWidth = remember { with(density) { width.toPx() } }
    val spikeSpacing: Float = remember { with(density) { spacing.toPx() } }
    val radiusCorner = remember { CornerRadius(spikeWidth / 2) }
    val spikeStep = remember { spikeWidth + spikeSpacing }
    // Total row width: 3 × 4 dp + 2 × 2 dp = 16 dp in pixels. It is remembered without keys, so it
    // is not recomputed if the density changes.
    val widthPx = remember {
        spikesList.size * spikeWidth + spikeSpacing * (spikesList.size - 1)
    }
    val rms by rmsProvider.collectAsState(initial = 0f)

    Canvas(modifier = modifier) {
        // The animated share can fall below zero. Because height is at least the spike width, a
        // silent bar is drawn as a round dot.
        spikesList.forEachIndexed { index, spike ->
            val spikeHeight = (spike.maxHeight.toPx() * spike.volumeAnimator.value)
                .coerceAtLeast(spikeWidth)
            // With a 6 dp step, the bars start at center − 8, center − 2 and center + 4 dp, so the
            // row spans ±8 dp.
            val x = center.x + (-widthPx / 2 + index * spikeStep)
            val y = center.y - spikeHeight / 2
            drawRoundRect(
                brush = brush,
                topLeft = Offset(x = x, y = y),
                size = Size(width = spikeWidth, height = spikeHeight),
                cornerRadius = radiusCorner,
                style = Fill,
            )
        }
    }

    // Keyed on rms, so each new value cancels the running animations and starts three new ones,
    // each with its own random deviation.
    LaunchedEffect(rms) {
        spikesList.forEach { spike ->
            launch {
                spike.animateSpike(isYandexBuild, rms)
            }
        }
    }
}

fun calculateVolumePercentByRms(
    rms: Float, isYandexBuild : Boolean
) : Float {
    // For example, outside the Yandex build an RMS of 5 gives 0.5, and 12 is clamped to 1.
    val targetVolumePercent = when {
        rms > 0 -> {
            if (isYandexBuild) {
                (rms / RMS_WATER_MARK).coerceIn(0f, 1f)
            } else {
                (rms * 0.1f).coerceIn(0f, 1f)
            }
        }
        else -> 0f
    }
    // Random deviation in the range [-0.3, 0)
    val deviation = (0.3f * Random.nextFloat()) - 0.15f - 0.15f
    // The result lies in [target − 0.3, target) and is not clamped, so it may be negative.
    return targetVolumePercent + deviation
}

/**
 * One bar of the wave: its height is maxHeight times the animated volume share.
 */
internal class Spike(val maxHeight: Dp) {
    val volumeAnimator = Animatable(0f)

    suspend fun animateSpike(isYandexBuild: Boolean, rms: Float) {
        // Suspends for 100 ms or until the animation is cancelled by the next rms value.
        volumeAnimator.animateTo(calculateVolumePercentByRms(rms, isYandexBuild), tween(durationMillis = 100))
    }
}
