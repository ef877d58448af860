package ru.renritec.mainbottomsheet.submenu

import androidx.annotation.DrawableRes
import java.io.Serializable

/**
 * Every field of every variant is written along with the item, including the nested submenu and
 * any result, so each must itself be serializable or Java serialization throws
 * NotSerializableException.
 */
sealed class SubmenuItem : Serializable {

    /**
     * This is the only variant without Actionable, so it has no result; submenu may be null.
     */
    data class Menu(
        @DrawableRes val icon: Int,
        val text: String,
        val caption: String = "",
        val submenu: Submenu? = null
    ) : SubmenuItem()

    data class Action(
        @DrawableRes val drawableResId: Int,
        val title: String,
        override val result: Serializable? = null,
    ) : SubmenuItem(), Actionable

    data class ActionError(
        @DrawableRes val icon: Int,
        val text: String,
        override val result: Serializable? = null,
    ) : SubmenuItem(), Actionable

    data class Switch(
        @DrawableRes val icon: Int,
        val text: String,
        val hint: String = "",
        val selected: Boolean = false,
        override val result: Serializable? = null,
    ) : SubmenuItem(), Actionable

    /**
     * This is the only variant with no icon.
     */
    data class Selectable(
        val text: String,
        val hint: String = "",
        val selected: Boolean = false,
        override val result: Serializable? = null,
    ) : SubmenuItem(), Actionable

    data class SelectableWithIcon(
        @DrawableRes val icon: Int,
        val text: String,
        val selected: Boolean = false,
        override val result: Serializable? = null,
    ) : SubmenuItem(), Actionable

    data class ClickableText(
        @DrawableRes val icon: Int,
        val fullText: String,
        val clickableText: String,
        val tag: String,
        override val result: Serializable? = null,
    ) : SubmenuItem(), Actionable

    /**
     * A divider between groups of items; not clickable.
     */
    data object BreakerMenu : SubmenuItem()
}

/**
 * An item whose click reports result to the submenu's observers.
 */
interface Actionable {
    val result: Serializable?
}
