/*
 * Immutable state of the change-email screen; validity, save-button and error flags are computed
 * once per instance, so each copy with new text recomputes them.
 */
package ru.renritec.profile.changeemail

import androidx.core.util.PatternsCompat

data class ChangeEmailViewState(
    val currentEmail: String = "",
    val newEmail: String = "",
    val isLoaderVisible: Boolean = false,
    val isEmptyTextErrorVisible: Boolean = false,
) {

    /**
     * A new address equal to the current one is never valid, even when it matches the email
     * pattern.
     */
    val isNewEmailValid = currentEmail != newEmail &&
            PatternsCompat.EMAIL_ADDRESS.matcher(newEmail).matches()

    val isSaveButtonEnabled = isNewEmailValid || newEmail.isEmpty()

    // ошибка видна, если введено больше 4 символов и адрес не прошёл валидацию
    val isNewEmailErrorVisible = newEmail.length > 4 && !isNewEmailValid

    val isCurrentEmailVisible = currentEmail.isNotBlank()

    val isErrorIconVisible = newEmail.isNotEmpty()

    companion object
}
