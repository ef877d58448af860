/*
 * Defines theme spacing of 8, 16 and 24 dp, provided through a static composition local and read
 * through MaterialTheme.spacing.
 */
package ru.renritec.uikit.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Отступы темы.
 */
data class Spacing(
    val small: Dp = 8.dp,
    val medium: Dp = 16.dp,
    val large: Dp = 24.dp,
)

/**
 * Static, so providing a new value recomposes everything under the provider. Without a provider,
 * readers get the default Spacing().
 */
val LocalSpacing = staticCompositionLocalOf { Spacing() }

val MaterialTheme.spacing: Spacing
    @Composable
    @ReadOnlyComposable
    get() = LocalSpacing.current
