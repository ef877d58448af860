package ru.renritec.uikit.tv.keyboard.domain

import androidx.annotation.DrawableRes
import ru.renritec.uikit.tv.R

/**
 * Keys that act instead of typing; a key with an icon shows the icon, the others their text.
 */
sealed class UtilityKey(
    override val text: String,
    @DrawableRes val iconRes: Int? = null,
) : Key {
    object Backspace : UtilityKey("Удалить", R.drawable.ic_backspace)
    object Uppercase : UtilityKey("Прописные", R.drawable.ic_capslock)
    object Lowercase : UtilityKey("Строчные", R.drawable.ic_capslock_pressed)
    object SpaceBar : UtilityKey(" ", R.drawable.ic_spacebar)
    object SpecialCharacters : UtilityKey("!#$")
    object ABC : UtilityKey("ABC")
    object EnglishLang : UtilityKey("EN")
    object RussianLang : UtilityKey("RU")
    object Clear : UtilityKey("Очистить")
    object Find : UtilityKey("Найти")
    object ShowPassword : UtilityKey("Показать")
    object HidePassword : UtilityKey("Скрыть")
    object Empty : UtilityKey("")
}
