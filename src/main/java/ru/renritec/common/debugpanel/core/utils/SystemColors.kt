package ru.renritec.common.debugpanel.core.utils

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

/**
 * The background of the panel's screens, taken from the current theme.
 */
@Composable
@ReadOnlyComposable
internal fun getSystemBackgroundColor(): Color = MaterialTheme.colors.background
