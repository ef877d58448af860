/*
 * Defines the Material light and dark Colors and the matching extended color sets for the app
 * theme. Both Material palettes share primary, error and onPrimary, and they differ in background,
 * surface and the colors drawn on them.
 */
package ru.renritec.uikit.main.theme

import androidx.compose.material.Colors
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import ru.renritec.uikit.theme.ExtendedColors
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.theme.darkExtendedColors
import ru.renritec.uikit.theme.lightExtendedColors

val DarkColorPalette: Colors = darkColors(
    primary = RenritecColor.cerulean,
    background = RenritecColor.bunker,
    surface = RenritecColor.ebonyClay,
    error = RenritecColor.alizarinCrimson,

    onPrimary = RenritecColor.white,
    onBackground = RenritecColor.athensGray,
    onSurface = RenritecColor.athensGray,
)

val LightColorPalette: Colors = lightColors(
    primary = RenritecColor.cerulean,
    background = RenritecColor.white,
    surface = RenritecColor.wildSand,
    error = RenritecColor.alizarinCrimson,

    onPrimary = RenritecColor.white,
    onBackground = RenritecColor.ebonyClay2,
    onSurface = RenritecColor.ebonyClay2,
)

/**
 * These are top-level vals, so each palette is built once and shared by every caller.
 */
val DarkExtendedColorPalette: ExtendedColors = darkExtendedColors()

val LightExtendedColorPalette: ExtendedColors = lightExtendedColors()
