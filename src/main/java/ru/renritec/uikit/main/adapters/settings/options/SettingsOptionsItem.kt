/*
 * Models the kinds of rows in a settings list, each holding its components and callbacks. Every
 * variant exposes primaryIconId and drawDividerWithOffset, so callers can read them without
 * knowing the variant; CheckableItem and HeaderItem fix both values and build a one-element
 * component list from their text.
 */
package ru.renritec.uikit.main.adapters.settings.options

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf

sealed interface SettingsOptionsItem {

    val drawDividerWithOffset: Boolean
    val primaryIconId: Int?

    data class ClickableItem(
        override val primaryIconId: Int? = null,
        val components: ImmutableList<SettingsOptionsComponent>,
        override val drawDividerWithOffset: Boolean = false,
        val onClick: () -> Unit
    ) : SettingsOptionsItem

    data class CheckableItem(
        val primaryText: String,
        val showDivider: Boolean,
        val isChecked: Boolean,
        val onCheckClicked: (Boolean) -> Unit,
    ) : SettingsOptionsItem {
        /**
         * As a body property it is built from primaryText at construction and left out of equals
         * and hashCode, while copy rebuilds it from the new primaryText.
         */
        val components: PersistentList<SettingsOptionsComponent.Text> = persistentListOf(
            SettingsOptionsComponent.Text(
                text = primaryText,
            )
        )
        /**
         * Typed Nothing? so it can only be null, which still satisfies the Int? override.
         */
        override val primaryIconId: Nothing? = null
        override val drawDividerWithOffset: Boolean = true
    }

    data class HeaderItem(
        val headerText: String,
        val isPrimaryContainerColor: Boolean,
    ) : SettingsOptionsItem {

        val components: PersistentList<SettingsOptionsComponent.HeaderText> = persistentListOf(
            SettingsOptionsComponent.HeaderText(headerText)
        )

        override val primaryIconId: Nothing? = null
        override val drawDividerWithOffset: Boolean = false
    }

    data class ToggleableItem(
        override val primaryIconId: Int?,
        val components: ImmutableList<SettingsOptionsComponent>,
        override val drawDividerWithOffset: Boolean,
        val isSwitchOn: Boolean,
        val onCheckedChanged: (Boolean) -> Unit
    ) : SettingsOptionsItem
}
