/*
 * Immutable snapshot of the login screen. By default the login is empty, there are no errors and
 * the submit button is disabled.
 */
package ru.renritec.rupassauth.common.login

data class RuPassLoginInputViewState(
    val loginText: String = "",
    val isLoading: Boolean = false,
    val isTextFieldError: Boolean = false,
    val isCheckboxError: Boolean = false,
    val textFieldErrorMessage: String = "",
    val checkboxErrorMessage: String = "",
    val submitButtonEnabled: Boolean = false,
    val isUserAgree: Boolean = false,
    val isPromoAgree: Boolean = false,
    val showDialog: Boolean = false,
    val dialogMessage: String = ""
)
