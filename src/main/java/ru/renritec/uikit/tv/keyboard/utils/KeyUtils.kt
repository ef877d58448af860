/*
 * Key predicates and text helpers for the on-screen keyboard. Each check is a type test against
 * one utility or special key object. A word key is a suggestion, or a utility key whose text is
 * longer than one character: EN counts, while the single-space SpaceBar and the empty Empty do
 * not. Case mode uppercases a key's whole text.
 */
package ru.renritec.uikit.tv.keyboard.utils

import androidx.compose.runtime.MutableState
import ru.renritec.uikit.tv.keyboard.domain.Key
import ru.renritec.uikit.tv.keyboard.domain.SpecialCharactersKey
import ru.renritec.uikit.tv.keyboard.domain.SuggestionKey
import ru.renritec.uikit.tv.keyboard.domain.UtilityKey

internal fun Key.isBackspace() = this is UtilityKey.Backspace
internal fun Key.isClear() = this is UtilityKey.Clear
internal fun Key.isShowPassword() = this is UtilityKey.ShowPassword
internal fun Key.isHidePassword() = this is UtilityKey.HidePassword
internal fun Key.isUppercase() = this is UtilityKey.Uppercase
internal fun Key.isLowercase() = this is UtilityKey.Lowercase
internal fun Key.isSpecialCharacters() = this is UtilityKey.SpecialCharacters
internal fun Key.isAbc() = this is UtilityKey.ABC
internal fun Key.isRussianLang() = this is UtilityKey.RussianLang
internal fun Key.isEnglishLang() = this is UtilityKey.EnglishLang
internal fun Key.isSpaceBar() = this is UtilityKey.SpaceBar
internal fun Key.isFind() = this is UtilityKey.Find
internal fun Key.isPlus() = this is SpecialCharactersKey.Plus

/** Keys that carry a word rather than one character. */
internal fun Key.isWordKey() = this is SuggestionKey || (this is UtilityKey && text.length > 1)

/** The text a key types: letters follow the keyboard's case. */
internal fun Key.handleCaseMode(isUpperCase: Boolean): String = if (isUpperCase) text.uppercase() else text

/**
 * Flips a Compose boolean state with one read and one write, so every reader of it recomposes.
 */
internal fun MutableState<Boolean>.toggle() {
    value = !value
}

// The same checks in the forms the auth screens call them.
@get:JvmName("isBackspaceKey")
internal val Key.isBackspace get() = isBackspace()
@get:JvmName("isClearKey")
internal val Key.isClear get() = isClear()
@get:JvmName("isShowPasswordKey")
internal val Key.isShowPassword get() = isShowPassword()
@get:JvmName("isHidePasswordKey")
internal val Key.isHidePassword get() = isHidePassword()

/**
 * The extension functions, these property getters and these one-argument functions would all
 * compile to the same JVM signature, such as isBackspace(Key), so each form gets its own JvmName.
 */
@JvmName("isBackspaceOf")
internal fun isBackspace(code: Key) = code.isBackspace()

@JvmName("isClearOf")
internal fun isClear(code: Key) = code.isClear()

@JvmName("isShowPasswordOf")
internal fun isShowPassword(code: Key) = code.isShowPassword()

@JvmName("isHidePasswordOf")
internal fun isHidePassword(code: Key) = code.isHidePassword()

@JvmName("handleCaseModeOf")
internal fun handleCaseMode(code: Key, isUpperCase: Boolean) = code.handleCaseMode(isUpperCase)
