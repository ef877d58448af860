package ru.renritec.rupassauth.screen.otp.api

import ru.renritec.rupassauth.network.api.Login

interface OtpScreenLogger {
    fun onOtpScreenShowed(login: Login, otpMode: OtpDestinationMode, isPasswordExist: Boolean?)

    fun onOtpScreenGetCodeButtonClicked(login: Login, otpMode: OtpDestinationMode, isPasswordExist: Boolean?)

    fun onOtpScreenGetCodeSucceed(login: Login, otpMode: OtpDestinationMode, isPasswordExist: Boolean?)

    fun onOtpScreenVerificationCodeSuccess(login: Login, otpMode: OtpDestinationMode, isPasswordExist: Boolean?)

    fun onOtpScreenVerificationCodeFailed(
        login: Login,
        otpMode: OtpDestinationMode,
        exception: Throwable,
        errorMessage: String,
        isPasswordExist: Boolean?,
    )

    fun onOtpScreenGetCodeFailed(
        login: Login,
        otpMode: OtpDestinationMode,
        error: Throwable,
        errorMessage: String,
        isPasswordExist: Boolean?,
    )
}
