package ru.renritec.thememode.api

/**
 * Exposes only a read-only flag; nothing here lets callers change the theme.
 */
interface ThemeModeDelegate {
    /// true если выбрана темная тема
    val isNightMode: Boolean
}
