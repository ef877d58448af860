package ru.renritec.uikit.main.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import ru.renritec.uikit.theme.RenritecTheme

/**
 * Тёмная тема, если она включена в приложении (ночной режим конфигурации).
 */
@Composable
fun isAppInDarkTheme(): Boolean = isSystemInDarkTheme()

/**
 * Тема мобильного интерфейса: светлая или тёмная палитра со шрифтом Roboto.
 */
@Composable
fun RenritecThemeDayNight(
    isDarkTheme: Boolean = isAppInDarkTheme(),
    content: @Composable () -> Unit,
) {
    RenritecTheme(
        colors = if (isDarkTheme) DarkColorPalette else LightColorPalette,
        colorsExtended = if (isDarkTheme) DarkExtendedColorPalette else LightExtendedColorPalette,
        typography = Typography(defaultFontFamily = FontFamily.robotoFontFamily),
        content = content,
    )
}
