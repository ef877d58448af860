package ru.renritec.rupassauth.screen.core

import ru.renritec.rupassauth.network.api.Login

/**
 * Immutable snapshot of the OTP screen; otpCodeLength also caps how many digits the TV keypad
 * accepts before further presses are ignored.
 */
data class OtpViewState (
    val currentLogin: Login,
    val availableLogins: List<Login>,

    // Общие данные
    val title: String = "",
    val subtitle: String = "",

    // Данные для загрузки и ошибок
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val errorMessage: String = "",

    // Данные для ввода OTP-кода
    val otpCodeInput: String = "",
    val otpCodeLength: Int = 4,
    val otpCodeEnabled: Boolean = true,

    // Данные для кнопки отправки OTP-кода
    val submitButtonText: String = "",
    val submitButtonEnabled: Boolean = false,

    // Данные для кнопки смены логина
    val changeLoginButtonText: String = "",
    val changeLoginButtonVisible: Boolean = false,
    val changeLoginButtonEnabled: Boolean = false,
)
