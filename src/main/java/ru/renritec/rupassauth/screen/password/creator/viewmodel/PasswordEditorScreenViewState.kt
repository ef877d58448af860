package ru.renritec.rupassauth.screen.password.creator.viewmodel

/**
 * What the password creation screen shows: the typed password and its confirmation, the live
 * rules, the error and whether it can be submitted.
 */
data class PasswordEditorScreenViewState(
    val screenTitle: String = "",
    val isSkipButtonVisible: Boolean = false,
    val passwordInput: String = "",
    val confirmPasswordInput: String = "",
    val passwordInputHasSymbols: Boolean = false,
    val passwordInputHasMinCharCount: Boolean = false,
    val isInputWrong: Boolean = false,
    val inputErrorMessage: String? = null,
    val passwordInputAndConfirmMatchesErrorMessage: String? = null,
    val isInputValid: Boolean = false,
    val submitInProgress: Boolean = false,
)

/** The creation screen's input fields; the focused one shows no mismatch message. */
enum class FocusedElement {
    PASSWORD,
    CONFIRM,
}
