/*
 * Analytics hooks for the OTP screen. Every event carries the login, the reason the code was asked
 * for, and whether a password exists, which is null when that is unknown.
 */
package ru.renritec.rupassauth.screen.otp.api

import ru.renritec.rupassauth.network.api.Login

interface OtpScreenLogger {
    fun onOtpScreenShowed(login: Login, otpDestination: OtpDestinationMode, isPasswordExist: Boolean?)

    fun onOtpScreenGetCodeButtonClicked(login: Login, otpDestination: OtpDestinationMode, isPasswordExist: Boolean?)

    fun onOtpScreenGetCodeSucceed(login: Login, otpDestination: OtpDestinationMode, isPasswordExist: Boolean?)

    fun onOtpScreenVerificationCodeSuccess(login: Login, otpDestination: OtpDestinationMode, isPasswordExist: Boolean?)

    /**
     * Failures carry both the thrown error and a separate message string; the get-code failure
     * below takes the same arguments.
     */
    fun onOtpScreenVerificationCodeFailed(
        login: Login,
        otpDestination: OtpDestinationMode,
        error: Throwable,
        errorMessage: String,
        isPasswordExist: Boolean?,
    )

    fun onOtpScreenGetCodeFailed(
        login: Login,
        otpDestination: OtpDestinationMode,
        error: Throwable,
        errorMessage: String,
        isPasswordExist: Boolean?,
    )
}
