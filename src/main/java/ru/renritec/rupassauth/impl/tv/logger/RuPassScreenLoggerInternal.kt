/*
 * Turns the TV sign-in screens' logger callbacks (QR, sign-in, password, OTP, password creation,
 * sign-up and terms) into calls on an optional RuPassScreenLogger. Each callback that does
 * anything first passes a fixed event name to logEventName, whose body is empty. It then forwards
 * a smaller set of arguments to the wrapped logger through safe calls. Those are usually the login
 * turned into a LoginType and an HTTP code taken from the exception, so a null logger makes every
 * callback do nothing. Successful sign-ins also report the login type, and no state is kept
 * between calls.
 */
package ru.renritec.rupassauth.impl.tv.logger

import ru.renritec.multiplatform.shared.analytics.scrolltracker.interfaces.ScrolledPercent
import ru.renritec.rupassauth.impl.core.getHttpCode
import ru.renritec.rupassauth.network.api.Login
import ru.renritec.rupassauth.screen.auth.tv.AuthScreenLogger
import ru.renritec.rupassauth.screen.otp.api.OtpDestinationMode
import ru.renritec.rupassauth.screen.otp.api.OtpScreenLogger
import ru.renritec.rupassauth.screen.password.api.PasswordScreenLogger
import ru.renritec.rupassauth.screen.password.creator.api.PasswordCreationMode
import ru.renritec.rupassauth.screen.password.creator.api.PasswordCreatorScreenLogger
import ru.renritec.rupassauth.screen.qr.api.QrScreenLogger
import ru.renritec.rupassauth.screen.signup.api.SignUpScreenLogger
import ru.renritec.rupassauth.screen.terms.api.TermsScreenLogger

/**
 * One instance implements all seven screen logger interfaces, so the same object can be handed to
 * every screen in the flow.
 */
internal class RuPassScreenLoggerInternal(
    @JvmField val logger: RuPassScreenLogger?,
) : QrScreenLogger,
    AuthScreenLogger,
    OtpScreenLogger,
    PasswordScreenLogger,
    PasswordCreatorScreenLogger,
    SignUpScreenLogger,
    TermsScreenLogger {

    override fun onQrScreenShowed() {
        logEventName("onQrScreenShowed")
        logger?.onQrScreenShowed()
    }

    override fun onQrScreenVerificationSucceed() {
        logEventName("onQrScreenVerificationSucceed")
        // QR success has no Login to convert, so the constant QR type goes to both the old and the
        // new login-type report.
        logger?.onLoginTypeUpdate(RuPassScreenLogger.LoginType.QR)
        logger?.onLoginTypeUpdateNewAnalytics(RuPassScreenLogger.LoginType.QR)
    }

    override fun onUserAgreementClick() {
        logEventName("onUserAgreementClick")
        logger?.onUserAgreementClick()
    }

    override fun onPhoneSignInClick(isDifferentTitle: Boolean) {
        // The event name given here is onToPhoneSignInClick, while the wrapped call is
        // onPhoneMailSignInClick; the flag is passed through unchanged.
        logEventName("onToPhoneSignInClick")
        logger?.onPhoneMailSignInClick(isDifferentTitle)
    }

    override fun onQrCodeUpdated() {
        logEventName("onQrCodeUpdated")
        logger?.onQrCodeUpdated()
    }

    override fun setFromAnalyticsParam(from: String?) {
        // Not passed to logEventName; the possibly null source value goes straight to the wrapped
        // logger.
        logger?.setFromAnalyticsParam(from)
    }

    override fun onSignInScreenShowed() {
        logEventName("onSignInScreenShowed")
        logger?.onSignInScreenShowed()
    }

    override fun onSignInScreenSubmitSuccess(login: Login, isNewUser: Boolean) {
        logEventName("onSignInScreenSubmitClick")
        // Turns the flag into the logger's enum: true gives NEW and false gives EXISTS. The event
        // name above is the same string that onSignInScreenSubmitClick uses.
        val isUserNew = if (isNewUser) RuPassScreenLogger.UserType.NEW else RuPassScreenLogger.UserType.EXISTS
        logger?.onSignInScreenSubmitSuccess(login.toLoginType(), isUserNew)
    }

    override fun onSignInScreenSubmitPhoneFailed() {
        logEventName("onSignInScreenSubmitPhoneFailed")
        logger?.onSignInScreenSubmitPhoneFailed()
    }

    override fun onSignInScreenSubmitClick() {
        logEventName("onSignInScreenSubmitClick")
        logger?.onSignInScreenSubmitClick()
    }

    /**
     * Empty body, so showing the password screen sends nothing to the wrapped logger; the other
     * empty overrides below behave the same way.
     */
    override fun onPasswordScreenShowed(login: Login) {

    }

    override fun onPasswordScreenRestoreClicked(login: Login) {
        logEventName("onPasswordScreenRestoreClicked")
        logger?.onPasswordScreenRestoreClicked(login.toLoginType())
    }

    override fun onPasswordScreenOtpSignInClicked(login: Login) {
        logEventName("onPasswordScreenOtpSignInClicked")
        logger?.onPasswordScreenOtpSignInClicked(login.toLoginType())
    }

    override fun onPasswordScreenSubmitButtonClicked(login: Login) {
        logEventName("onPasswordScreenSubmitButtonClicked")
        logger?.onPasswordScreenSubmitButtonClicked(login.toLoginType())
    }

    override fun onPasswordScreenVerificationSucceed(login: Login) {
        logEventName("onPasswordScreenVerificationSucceed")
        // Here the old and the new login-type reports both get the login's own type, EMAIL or
        // PHONE, unlike the OTP success path.
        logger?.onLoginTypeUpdate(login.toLoginType())
        logger?.onLoginTypeUpdateNewAnalytics(login.toLoginType())
    }

    override fun onPasswordScreenVerificationFailed(
        login: Login,
        exception: Throwable,
        errorMessage: String
    ) {
        logEventName("onPasswordScreenVerificationFailed")
        // Only the login type and the HTTP code taken from the exception reach the logger;
        // errorMessage is dropped.
        logger?.onSignInFailed(login.toLoginType(), exception.getHttpCode())
    }

    override fun onPasswordScreenErrorMessageShown(errorMessage: String) {
        logEventName("onPasswordScreenErrorMessageShown")
        logger?.onPasswordScreenErrorMessageShown(errorMessage)
    }

    override fun onOtpScreenShowed(login: Login, otpMode: OtpDestinationMode, isPasswordExist: Boolean?) {

    }

    override fun onOtpScreenGetCodeButtonClicked(login: Login, otpMode: OtpDestinationMode, isPasswordExist: Boolean?) {
        logEventName("onOtpScreenGetCodeButtonClicked")
        logger?.onOtpScreenGetCodeButtonClicked(login.toLoginType())
    }

    override fun onOtpScreenGetCodeSucceed(login: Login, otpMode: OtpDestinationMode, isPasswordExist: Boolean?) {

    }

    override fun onOtpScreenVerificationCodeSuccess(login: Login, otpMode: OtpDestinationMode, isPasswordExist: Boolean?) {
        logEventName("onOtpScreenVerificationCodeSuccess")
        // The old report gets the real login type while the new one always gets OTP: for a phone
        // login this sends PHONE, then OTP, then PHONE again to the success call below.
        logger?.onLoginTypeUpdate(login.toLoginType())
        logger?.onLoginTypeUpdateNewAnalytics(RuPassScreenLogger.LoginType.OTP)
        logger?.onOtpScreenVerificationCodeSucceed(login.toLoginType())
    }

    override fun onOtpScreenVerificationCodeFailed(
        login: Login,
        otpMode: OtpDestinationMode,
        exception: Throwable,
        errorMessage: String,
        isPasswordExist: Boolean?
    ) {
        logEventName("onOtpScreenVerificationCodeFailed")
        // Only SIGN_IN and RESTORE_PASSWORD failures also count as sign-in failures. A wrong code
        // in SIGN_IN mode makes two logger calls, while in any other mode only the OTP failure
        // call runs.
        if (otpMode == OtpDestinationMode.SIGN_IN || otpMode == OtpDestinationMode.RESTORE_PASSWORD) {
            logger?.onSignInFailed(login.toLoginType(), exception.getHttpCode())
        }
        logger?.onOtpScreenVerificationCodeFailed(login.toLoginType(), exception.getHttpCode())
    }

    override fun onOtpScreenGetCodeFailed(
        login: Login,
        otpMode: OtpDestinationMode,
        error: Throwable,
        errorMessage: String,
        isPasswordExist: Boolean?
    ) {

    }

    override fun onPasswordCreatorScreenShowed(
        login: Login,
        creationMode: PasswordCreationMode,
        isPasswordExist: Boolean?
    ) {

    }

    override fun onPasswordCreatorScreenCreationSucceed(
        login: Login,
        creationMode: PasswordCreationMode,
        isPasswordExist: Boolean?
    ) {
        logEventName("onPasswordCreatorScreenCreationSucceed")
        // Unlike the password and OTP success paths, only the old login-type report runs here;
        // onLoginTypeUpdateNewAnalytics is not called.
        logger?.onLoginTypeUpdate(login.toLoginType())
        logger?.onPasswordCreatorScreenCreationSucceed()
    }

    override fun onPasswordCreatorScreenCreationFailed(
        login: Login,
        creationMode: PasswordCreationMode,
        exception: Throwable?,
        errorMessage: String,
        isPasswordExist: Boolean?
    ) {

    }

    override fun onPasswordCreatorScreenSubmitButtonClicked(
        login: Login,
        creationMode: PasswordCreationMode,
        isPasswordExist: Boolean?
    ) {
        logEventName("onPasswordCreatorScreenSubmitButtonClicked")
        logger?.onPasswordCreatorScreenSubmitButtonClicked()
    }

    override fun onPasswordCreatorScreenSkipButtonClicked(
        login: Login,
        creationMode: PasswordCreationMode,
        isPasswordExist: Boolean?
    ) {
        logEventName("onPasswordCreatorScreenSkipButtonClicked")
        // Skipping password creation reports the login type just as a successful creation does, so
        // both exits from this screen update it.
        logger?.onLoginTypeUpdate(login.toLoginType())
        logger?.onPasswordCreatorScreenSkipButtonClicked()
    }

    override fun onPasswordCreatorScreenForbiddenSymbolEntered(
        login: Login,
        creationMode: PasswordCreationMode,
        errorMessage: String
    ) {

    }

    override fun onPasswordCreatorScreenErrorMessageShown(errorMessage: String) {
        logEventName("onPasswordCreatorScreenErrorMessageShown")
        logger?.onPasswordCreatorScreenErrorMessageShown(errorMessage)
    }

    override fun onSignUpScreenShowed(login: Login?) {

    }

    override fun onSignUpScreenSubmitButtonClicked(login: Login?, isPromoAgreed: Boolean) {
        logEventName("onSignUpScreenSubmitButtonClicked")
        // login may be null here, and toLoginType maps null to PHONE, so a submit with no login is
        // reported as a phone login.
        logger?.onSignUpScreenSubmitButtonClicked(login.toLoginType(), isPromoAgreed)
    }

    override fun onSignUpScreenLoginVerificationSucceed(login: Login) {

    }

    override fun onSignUpScreenLoginVerificationFailed(
        login: Login?,
        exception: Throwable?,
        errorMessage: String
    ) {
        logEventName("onSignUpScreenLoginVerificationFailed")
        // With no exception the safe call passes a null HTTP code instead of failing.
        logger?.onSignUpScreenLoginVerificationFailed(login.toLoginType(), exception?.getHttpCode())
    }

    override fun onSignUpScreenSignInDialogShowed(login: Login) {

    }

    override fun onSignUpScreenLegalLinkClicked(link: String, linkTitle: String) {

    }

    override fun onSignUpScreenUserAgreementCheckboxClicked(isChecked: Boolean) {

    }

    override fun onPromoAgreementStatusChanged(isAgreed: Boolean) {

    }

    override fun onSignInScreenErrorMessageShown(errorMessage: String) {
        logEventName("onSignInScreenErrorMessageShown")
        logger?.onSignInScreenErrorMessageShown(errorMessage)
    }

    override fun onUserExistOnRegistrationShowDialog() {

    }

    override fun onTermsScreenShowed(title: String, link: String) {

    }

    override fun onTermsScreenReloadLinkClicked(title: String, link: String) {
        logEventName("onTermsScreenReloadLinkClicked")
        // The title is not forwarded; only the link reaches the logger, here and in the
        // load-success callback.
        logger?.onTermsScreenReloadLinkClicked(link)
    }

    override fun onTermsScreenLinkLoadedSucceed(title: String, link: String) {
        logEventName("onTermsScreenLinkLoadedSucceed")
        logger?.onTermsScreenLinkLoadedSucceed(link)
    }

    override fun onTermsScreenScrolled(percent: ScrolledPercent, link: String) {
        // Scroll events skip logEventName and forward the percent and link as given.
        logger?.onTermsScreenScrolled(percent, link)
    }


    /**
     * This is a member extension, so it can only be called where this class is in scope. Email
     * maps to EMAIL, Phone to PHONE, and anything else, including a null receiver, falls through
     * to PHONE.
     */
    fun Login?.toLoginType(): RuPassScreenLogger.LoginType {
        return when (this) {
            is Login.Email -> {
                RuPassScreenLogger.LoginType.EMAIL
            }

            is Login.Phone -> {
                RuPassScreenLogger.LoginType.PHONE
            }

            else -> RuPassScreenLogger.LoginType.PHONE
        }
    }

    // Debug hook for event names; intentionally does nothing.
    fun logEventName(name: String) {
    }

    companion object
}
