/*
 * Helpers for a text field that may hold a phone number or an email. A leading Russian 7 or 8 is
 * normalised to "+7", and the "+7" prefix is undone once the input stops looking like a phone.
 * Numbers are also formatted for display with non-breaking spaces.
 */
package ru.renritec.rupassauth.common.utils

import android.telephony.PhoneNumberUtils

/**
 * Список возможных кодов страны РФ
 */
internal val changableRussianPhoneCodes = listOf('7', '8')

/**
 * Accepts only digits and '+' in any position, and needs at least one character, so an empty
 * string fails.
 */
fun String.isPhoneNumberRegex(): Boolean = Regex("^[0-9+]+$").matches(this)

/**
 * True if a 7 or an 8 appears anywhere in the string, not only at the start.
 */
internal fun String.isRussianPhoneCodeDigit() = changableRussianPhoneCodes.any { contains(it) }

/**
 * "+7" plus at most ten digits gives the twelve-character limit.
 */
fun String.isMaybeRussianPhoneNumber() =
    isPhoneNumberRegex() && length <= 12 && take(2).contains("+7")

/**
 * Форматирования телефона из непонятной комбинации символов (еще не известно: телефон или email)
 */
fun String.reformatPhoneCodeAndEmailIfNeeded(firstEnteredDigit: String): String {
    // A single typed 7 or 8 becomes "+7".
    return if (length == 1 && isRussianPhoneCodeDigit())
        return "+7"
    else if (startsWith("+7") && !isPhoneNumberRegex()) {
        // If a "+7" input gains non-phone characters, the prefix is rolled back. For example,
        // "+7ab" with firstEnteredDigit "8" gives "8ab", and with an empty one gives "7ab".
        if (firstEnteredDigit.isNotEmpty()) replaceFirst("+7", firstEnteredDigit) else replaceFirst("+", firstEnteredDigit)
    } else if (startsWith("+7") && length > 12) {
        // The same rollback applies when a "+7" input grows past twelve characters.
        if (firstEnteredDigit.isNotEmpty()) replaceFirst("+7", firstEnteredDigit) else replaceFirst("+", firstEnteredDigit)
    } else if (length < 12 && isPhoneNumberRegex() && (changableRussianPhoneCodes.any { code ->
            startsWith(
                code
            )
        })
    ) {
        // A short number that starts with 7 or 8 has that digit replaced: "8912" becomes "+7912".
        if (isNotEmpty())
            "+7".plus(substring(1))
        else this
    } else this
}

/**
 * Форматирования телефона
 */
fun String.toHumanPhoneNumber(): String {
    // Inserts separators after fixed indices. For example, "+79123456789" becomes "+7 (912)
    // 345-67-89", with non-breaking spaces.
    return if (isMaybeRussianPhoneNumber()) {
        this.mapIndexed { index, char ->
            when (index) {
                1 -> "$char\u00a0("
                4 -> "$char)\u00a0"
                7 -> "$char-"
                9 -> "$char-"
                else -> char
            }
        }.joinToString("")
    } else if (isPhoneNumberRegex()) {
        // Other digit strings are formatted by the platform for region "ru". Spaces become
        // non-breaking, and the input is returned unchanged on null.
        PhoneNumberUtils.formatNumber(this, "ru")?.replace(" ", "\u00a0") ?: this
    } else {
        this
    }
}
