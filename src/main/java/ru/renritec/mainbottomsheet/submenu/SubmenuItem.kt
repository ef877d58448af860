package ru.renritec.mainbottomsheet.submenu

import androidx.annotation.DrawableRes
import java.io.Serializable

/**
 * Every field of every variant is written along with the item, including the nested submenu and
 * any actionValue, so each must itself be serializable or Java serialization throws
 * NotSerializableException.
 */
sealed class SubmenuItem : Serializable {

    /**
     * This is the only variant without Actionable, so it has no actionValue; submenu may be null.
     */
    data class Menu(
        @DrawableRes val icon: Int,
        val text: String,
        val caption: String = "",
        val submenu: Submenu? = null
    ) : SubmenuItem()

    data class Action(
        @DrawableRes val icon: Int,
        val text: String,
        override val actionValue: Serializable? = null,
    ) : SubmenuItem(), Actionable

    data class ActionError(
        @DrawableRes val icon: Int,
        val text: String,
        override val actionValue: Serializable? = null,
    ) : SubmenuItem(), Actionable

    data class Switch(
        @DrawableRes val icon: Int,
        val text: String,
        val hint: String = "",
        val selected: Boolean = false,
        override val actionValue: Serializable? = null,
    ) : SubmenuItem(), Actionable

    /**
     * This is the only variant with no icon.
     */
    data class Selectable(
        val text: String,
        val hint: String = "",
        val selected: Boolean = false,
        override val actionValue: Serializable? = null,
    ) : SubmenuItem(), Actionable

    data class SelectableWithIcon(
        @DrawableRes val icon: Int,
        val text: String,
        val selected: Boolean = false,
        override val actionValue: Serializable? = null,
    ) : SubmenuItem(), Actionable

    data class ClickableText(
        @DrawableRes val icon: Int,
        val fullText: String,
        val clickableText: String,
        val tag: String,
        override val actionValue: Serializable? = null,
    ) : SubmenuItem(), Actionable

}
