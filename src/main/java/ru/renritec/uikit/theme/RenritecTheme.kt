package ru.renritec.uikit.theme

import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

/**
 * Тема приложения.
 * @param colors цвета
 * @param colorsExtended расширенные цвета
 * @param typography типографика
 * @param shapes формы
 * @param spacing отступы
 * @param content контент
 */
@Composable
fun RenritecTheme(
    colors: Colors = lightColors(),
    colorsExtended: ExtendedColors = lightExtendedColors(),
    typography: Typography = Typography(),
    shapes: Shapes = Shapes(),
    spacing: Spacing = Spacing(),
    content: @Composable () -> Unit,
) {
    // Spacing and extended colours have no slot in MaterialTheme, so they are supplied as
    // composition locals around it. Content then reads them from LocalSpacing and
    // LocalExtendedColors alongside the Material values.
    CompositionLocalProvider(
        LocalSpacing provides spacing,
        LocalExtendedColors provides colorsExtended,

        ) {
        MaterialTheme(
            colors = colors,
            typography = typography,
            shapes = shapes,
            content = content
        )
    }
}
