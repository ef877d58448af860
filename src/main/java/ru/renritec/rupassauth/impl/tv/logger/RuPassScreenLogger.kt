/*
 * Declares the analytics callbacks the host app implements for the TV sign-in flow: QR, sign-in,
 * password, password creation, one-time code, sign-up and terms screens. Each event is its own
 * method taking only the values it needs, with LoginType and UserType as the shared enums.
 */
package ru.renritec.rupassauth.impl.tv.logger

import ru.renritec.multiplatform.shared.analytics.scrolltracker.interfaces.ScrolledPercent

/**
 * The host app's receiver of the sign-in screens' events (RuPassScreenLoggerInternal forwards to it).
 */
interface RuPassScreenLogger {

    /**
     * The sign-in kind reported with events; OTP sits beside QR, EMAIL and PHONE as a kind of its
     * own.
     */
    enum class LoginType { QR, EMAIL, PHONE, OTP }

    /**
     * Whether the signed-in account was new or already existed.
     */
    enum class UserType { NEW, EXISTS }

    /**
     * Receives the nullable from value of the analytics parameters.
     */
    fun setFromAnalyticsParam(from: String?)

    fun onQrScreenShowed()

    fun onQrCodeUpdated()

    fun onUserAgreementClick()

    fun onPhoneMailSignInClick(isDifferentTitle: Boolean)

    fun onTermsScreenReloadLinkClicked(link: String)

    fun onTermsScreenLinkLoadedSucceed(link: String)

    /**
     * ScrolledPercent comes from the shared multiplatform scroll tracker; link names the page
     * scrolled.
     */
    fun onTermsScreenScrolled(percent: ScrolledPercent, link: String)

    fun onSignInScreenShowed()

    fun onSignInScreenSubmitClick()

    /**
     * Success carries both the kind of login and whether the user is new.
     */
    fun onSignInScreenSubmitSuccess(loginType: LoginType, userType: UserType)

    fun onSignInScreenSubmitPhoneFailed()

    fun onSignInScreenErrorMessageShown(errorMessage: String)

    fun onPasswordScreenRestoreClicked(loginType: LoginType)

    fun onPasswordScreenOtpSignInClicked(loginType: LoginType)

    fun onPasswordScreenSubmitButtonClicked(loginType: LoginType)

    fun onPasswordScreenErrorMessageShown(errorMessage: String)

    fun onPasswordCreatorScreenSkipButtonClicked()

    fun onPasswordCreatorScreenSubmitButtonClicked()

    fun onPasswordCreatorScreenCreationSucceed()

    fun onPasswordCreatorScreenErrorMessageShown(errorMessage: String)

    /**
     * errorCode is nullable; an HTTP status from getHttpCode fits it, and that is null when the
     * failure had no response.
     */
    fun onSignInFailed(loginType: LoginType, errorCode: Int?)

    fun onOtpScreenVerificationCodeSucceed(loginType: LoginType)

    fun onOtpScreenVerificationCodeFailed(loginType: LoginType, errorCode: Int?)

    fun onOtpScreenGetCodeButtonClicked(loginType: LoginType)

    fun onSignUpScreenSubmitButtonClicked(loginType: LoginType, isPromoAgreed: Boolean)

    fun onSignUpScreenLoginVerificationFailed(loginType: LoginType, errorCode: Int?)

    /**
     * Called with the login kind whenever it changes.
     */
    fun onLoginTypeUpdate(loginType: LoginType)

    fun onLoginTypeUpdateNewAnalytics(loginType: LoginType)
}
