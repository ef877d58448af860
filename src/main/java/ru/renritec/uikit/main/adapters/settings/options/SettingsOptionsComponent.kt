/*
 * Defines the closed set of pieces a settings row is built from: styled text, header text, a
 * drawable icon, arrow and check marks, and a switch state. Being sealed, a when over it can cover
 * every variant with no else branch.
 */
package ru.renritec.uikit.main.adapters.settings.options

import androidx.compose.ui.text.TextStyle

sealed interface SettingsOptionsComponent {

    data class Text(
        val text: String,
        val maxLines: Int = 1,
        val isPrimary: Boolean = true,
        val textColor: TextColor = TextColor.Primary,
        val isEndAlign: Boolean = false,
        val style: TextStyle? = null
    ) : SettingsOptionsComponent

    @JvmInline
    value class HeaderText(val text: String) : SettingsOptionsComponent

    @JvmInline
    value class Icon(val drawableId: Int) : SettingsOptionsComponent

    object ArrowIcon : SettingsOptionsComponent

    object CheckIcon : SettingsOptionsComponent

    @JvmInline
    value class Switch(val isChecked: Boolean) : SettingsOptionsComponent
}
