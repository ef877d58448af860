package ru.renritec.uikit.utils

import androidx.core.view.WindowInsetsCompat

/**
 * Rule for applying insets as padding or margin
 *
 * @param sidesToAddPadding Where to increase padding based on system inset
 * @param sidesToAddMargin Where to increase margin based on system inset
 * @param typeMask The bitmask of types [WindowInsetsCompat.Type] of the inset(s). Default is [WindowInsetsCompat.Type.systemBars] + [WindowInsetsCompat.Type.displayCutout]
 */
class InsetsHandlingRule(
    val sidesToAddPadding: Set<InsetSide> = setOf(),
    val sidesToAddMargin: Set<InsetSide> = setOf(),
    val typeMask: Int = WindowInsetsCompat.Type.systemBars() + WindowInsetsCompat.Type.displayCutout(),
)
