package ru.renritec.rupassauth.screen.password.core

/**
 * What the password screen shows: titles, the typed password, its error and the buttons' state.
 */
data class PasswordScreenViewState(
    val appTitle: String = "",
    val screenTitle: String = "",
    val isOtpSupported: Boolean = false,
    val passwordInput: String = "",
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val errorMessage: String? = null,
    val submitButtonEnabled: Boolean = false,
)
