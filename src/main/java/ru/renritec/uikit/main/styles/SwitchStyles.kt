package ru.renritec.uikit.main.styles

import androidx.compose.material.MaterialTheme
import androidx.compose.material.SwitchColors
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import ru.renritec.uikit.theme.extendedColors

/**
 * Switch colours of the theme: accent when on, neutral when off.
 */
@Composable
fun getSwitchStyleColors(): SwitchColors = SwitchDefaults.colors(
    checkedThumbColor = MaterialTheme.extendedColors.accent,
    checkedTrackColor = MaterialTheme.extendedColors.accent,
    uncheckedThumbColor = MaterialTheme.extendedColors.neutral1,
    uncheckedTrackColor = MaterialTheme.extendedColors.neutral600to200,
)
