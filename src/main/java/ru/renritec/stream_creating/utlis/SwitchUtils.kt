/*
 * Builds the Material switch colour set from the app theme, so any switch using it shares an
 * accent-coloured checked state and a neutral unchecked state.
 */
package ru.renritec.stream_creating.utlis

import androidx.compose.material.MaterialTheme
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.compositeOver

import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.theme.getExtendedColors

/**
 * Disabled colours are blended over the surface colour with compositeOver, so they come out opaque
 * and do not depend on what lies behind the switch.
 */
@Composable
fun getSwitchStyleColors() = SwitchDefaults.colors(
    checkedThumbColor = MaterialTheme.getExtendedColors().accent,
    checkedTrackColor = MaterialTheme.getExtendedColors().accent,
    checkedTrackAlpha = 0.5F,
    uncheckedThumbColor = RenritecColor.white,
    uncheckedTrackColor = MaterialTheme.getExtendedColors().neutral600to200,
    uncheckedTrackAlpha = 1F,
    disabledUncheckedThumbColor = RenritecColor
        .white
        .copy(alpha = 0.7f)
        .compositeOver(MaterialTheme.colors.surface),
    disabledUncheckedTrackColor = MaterialTheme.getExtendedColors().neutral200to600
        .copy(alpha = 0.1f)
        .compositeOver(MaterialTheme.colors.surface)
)
