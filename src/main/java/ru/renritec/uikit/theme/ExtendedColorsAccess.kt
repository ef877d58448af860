/*
 * Exposes the theme's extendedColors as a function that read-only composables can call.
 */
package ru.renritec.uikit.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

@Composable
@ReadOnlyComposable
fun MaterialTheme.getExtendedColors(): ExtendedColors = extendedColors
