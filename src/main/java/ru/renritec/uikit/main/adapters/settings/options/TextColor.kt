package ru.renritec.uikit.main.adapters.settings.options

/**
 * Colour role of a settings row's text.
 */
enum class TextColor {
    Primary,
    Secondary,
    References,
}
