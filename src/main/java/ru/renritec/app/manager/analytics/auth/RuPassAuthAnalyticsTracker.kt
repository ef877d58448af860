/*
 * Turns callbacks from the authentication screens into analytics events and sends them to two
 * sinks: the deprecated AnalyticsProvider, which takes an event enum plus a key/value map, and
 * AnalyticsManager, which takes typed event objects. Three mutable fields tie the calls together.
 * The entry point stored by setFromAnalyticsParam is added to most events. The login types set by
 * onLoginTypeUpdate and onLoginTypeUpdateNewAnalytics are read later by the success and failure
 * callbacks. The screen holder is written when the QR or a terms page is shown and read when a
 * terms link is clicked.
 */
package ru.renritec.app.manager.analytics.auth

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.analytics.old.core.model.actions.AnalyticsActions
import ru.renritec.analytics.old.core.model.keys.AnalyticsKeys
import ru.renritec.app.manager.analytics.AnalyticsProvider
import ru.renritec.app.manager.analytics.models.TvAnalyticsEventsEnum
import ru.renritec.app.manager.analytics.terms.TermsEvent
import ru.renritec.core.ResourcesProvider
import ru.renritec.core.utils.transliterate
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreen
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreenHolder
import ru.renritec.multiplatform.shared.analytics.scrolltracker.interfaces.ScrolledPercent
import ru.renritec.rupassauth.impl.tv.logger.RuPassScreenLogger
import ru.renritec.rutubecore.manager.analytics.auth.AuthAnalyticsTracker

/**
 * Serves both the tracker and the screen logger interfaces, so login types recorded through logger
 * callbacks reach trackAuthorizationSucceed and trackAuthorizationFailed only when the same
 * instance receives both kinds of calls. Koin's inject() delegates resolve each dependency lazily,
 * on its first use.
 */
class RuPassAuthAnalyticsTracker : AuthAnalyticsTracker, RuPassScreenLogger, KoinComponent {

    /**
     * The suppression covers the deprecated AnalyticsProvider type, which receives every map-based
     * event in this class.
     */
    @Suppress("DEPRECATION")
    private val analyticsManager: AnalyticsProvider by inject()
    /**
     * Written by onQrScreenShowed and onTermsScreenLinkLoadedSucceed, and read by
     * onTermsScreenReloadLinkClicked. The click events therefore carry whichever screen was
     * recorded last.
     */
    private val screenHolder: AnalyticsScreenHolder by inject()
    private val newAnalyticsManager: AnalyticsManager by inject()
    /**
     * Used only to load the localized error strings that the error-message callbacks compare
     * against.
     */
    private val resourceProvider: ResourcesProvider by inject()

    /**
     * Stays null until onLoginTypeUpdate runs. While it is null, the TYPE value in the success and
     * failure events is an empty string.
     */
    private var currentLoginType: RuPassScreenLogger.LoginType? = null
    /**
     * Stays null until onLoginTypeUpdateNewAnalytics runs. While it is null,
     * trackAuthorizationSucceed sends only the map-based event and skips the typed one.
     */
    private var newAnalyticsLoginType: RuPassScreenLogger.LoginType? = null

    /**
     * Holds the raw entry-point value. QrScreenShownWithContext receives it unchanged, while the
     * map-based events receive the converted oldFrom.
     */
    private var from = "profile"

    /**
     * Recomputed on every read, so it always reflects the most recent setFromAnalyticsParam call.
     */
    private val oldFrom
        get() = RuPassOpenFrom.toOldAnalyticsValue(from)

    override fun setFromAnalyticsParam(from: String?) {
        // A null argument resets the value to "profile" instead of keeping the previous one.
        this.from = from ?: "profile"
    }

    /**
     * The authorizationType argument is not used; TYPE comes from currentLoginType. Because
     * errorCode is an Int?, a null code is sent as the text "null".
     */
    override fun trackAuthorizationFailed(
        authorizationType: AuthAnalyticsTracker.AuthorizationType,
        errorCode: Int?
    ) {
        analyticsManager.sendEvent(
            event = TvAnalyticsEventsEnum.AUTHORIZATION,
            params = mapOf(
                AnalyticsKeys.ACTION to "authorization_fail",
                AnalyticsKeys.TYPE to (currentLoginType?.name?.lowercase() ?: ""),
                AnalyticsKeys.ERROR_NAME to errorCode.toString(),
            )
        )
    }

    override fun trackAuthorizationStarted(
        sourceString: String,
        eventElementLink: String?
    ) {
    }

    override fun trackAuthorizationSucceed(
        authorizationType: AuthAnalyticsTracker.AuthorizationType?,
        userId: Long?
    ) {
        // Lowercased enum name, e.g. LoginType.PHONE becomes "phone"; empty when no login type has
        // been recorded.
        val userTypeOldAnalyticStr = currentLoginType?.name?.lowercase() ?: ""
        val userIdStr = userId?.toString() ?: ""
        // Only SignIn is reported as authorization_success. Any other value, including a null
        // authorizationType, is reported as registration_success with screen type "register".
        if (authorizationType == AuthAnalyticsTracker.AuthorizationType.SignIn) {
            analyticsManager.sendEvent(
                event = TvAnalyticsEventsEnum.AUTHORIZATION,
                params = mapOf(
                    AnalyticsKeys.ACTION to "authorization_success",
                    AnalyticsKeys.TYPE to userTypeOldAnalyticStr,
                    AnalyticsKeys.USER_ID to userIdStr,
                    AnalyticsKeys.FROM to oldFrom,
                )
            )
        } else {
            analyticsManager.sendEvent(
                event = TvAnalyticsEventsEnum.AUTHORIZATION,
                params = mapOf(
                    AnalyticsKeys.ACTION to "registration_success",
                    AnalyticsKeys.SCREEN_TYPE to "register",
                    AnalyticsKeys.TYPE to userTypeOldAnalyticStr,
                    AnalyticsKeys.USER_ID to userIdStr,
                    AnalyticsKeys.FROM to oldFrom,
                )
            )
        }

        // Runs after the map-based event has been sent. A null newAnalyticsLoginType, or any
        // LoginType outside these four, returns here with no typed event. For example, EMAIL maps
        // to "renritec_email".
        val userTypeNewAnalyticStr = when (newAnalyticsLoginType ?: return) {
            RuPassScreenLogger.LoginType.QR -> "qr_kod"
            RuPassScreenLogger.LoginType.EMAIL -> "renritec_email"
            RuPassScreenLogger.LoginType.PHONE -> "renritec_telefon"
            RuPassScreenLogger.LoginType.OTP -> "otp_kod"
            else -> return
        }
        newAnalyticsManager.trackEvent(RuPassAuthEvent.SuccessfulAuthorization(userTypeNewAnalyticStr))
    }

    /**
     * isChildAccount is not used. The event is always an ERROR with the fixed error name
     * "refresh_fail", and a null userId becomes an empty string.
     */
    override fun trackAuthorizationDropped(
        isChildAccount: Boolean,
        userId: Long?
    ) {
        analyticsManager.sendEvent(
            event = TvAnalyticsEventsEnum.ERROR,
            params = mapOf(
                AnalyticsKeys.ACTION to "auth_error",
                AnalyticsKeys.USER_ID to userId?.toString().orEmpty(),
                AnalyticsKeys.ERROR_NAME to "refresh_fail",
            )
        )
    }

    /**
     * Sends three events for one screen showing: the map-based show event plus two typed events,
     * the second of which carries the raw from value.
     */
    override fun onQrScreenShowed() {
        analyticsManager.sendEvent(
            event = TvAnalyticsEventsEnum.SCREEN_SHOW,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.SHOW,
                AnalyticsKeys.SCREEN_TYPE to "auth_first_screen",
                AnalyticsKeys.FROM to oldFrom,
            )
        )
        // Records Authorization as the current screen. Links clicked from the QR screen are then
        // attributed to it by onTermsScreenReloadLinkClicked.
        screenHolder.setScreen(AnalyticsScreen.Authorization)
        newAnalyticsManager.trackEvent(RuPassAuthEvent.QrScreenShown)
        newAnalyticsManager.trackEvent(RuPassAuthEvent.QrScreenShownWithContext(from))
    }

    override fun onQrCodeUpdated() {
        newAnalyticsManager.trackEvent(RuPassAuthEvent.QrCoreUpdated)
    }

    override fun onUserAgreementClick() {
        analyticsManager.sendEvent(
            event = TvAnalyticsEventsEnum.USER_AGREEMENT_CLICK,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.CLICK,
            )
        )
        newAnalyticsManager.trackEvent(RuPassAuthEvent.JuridicalInformationClick)
    }

    /**
     * isDifferentTitle only selects which label goes into the typed event; the map-based event is
     * identical in both cases.
     */
    override fun onPhoneMailSignInClick(isDifferentTitle: Boolean) {
        analyticsManager.sendEvent(
            event = TvAnalyticsEventsEnum.AUTHORIZATION,
            params = mapOf(
                AnalyticsKeys.ACTION to "click_enter_phone_mail",
                AnalyticsKeys.SCREEN_TYPE to "auth_first_screen",
                AnalyticsKeys.FROM to oldFrom
            )
        )
        newAnalyticsManager.trackEvent(
            RuPassAuthEvent.QrScreenSignInByPhoneOrMailClick(
                if (isDifferentTitle) "voidite_v_profil" else "vhod_v_profil"
            )
        )
    }

    /**
     * The screen name is captured before the link is matched. An unknown link returns before
     * either sink is called, so the two sinks stay in step. The four keys match those in
     * onTermsScreenLinkLoadedSucceed and resolveScreen.
     */
    override fun onTermsScreenReloadLinkClicked(link: String) {
        val currentScreenName = screenHolder.currentScreenName
        val (analyticsEvent: TvAnalyticsEventsEnum, termsEvent: TermsEvent) = when (link) {
            "privacy" -> Pair(
                TvAnalyticsEventsEnum.USER_AGREEMENT_CONFIDENTIALITY,
                TermsEvent.PrivacyClick(currentScreenName),
            )
            "legal" -> Pair(
                TvAnalyticsEventsEnum.USER_AGREEMENT_LEGAL_INFORMATION,
                TermsEvent.LegalInformationClick(currentScreenName),
            )
            "agreement" -> Pair(
                TvAnalyticsEventsEnum.USER_AGREEMENT_TERMS_OF_USE,
                TermsEvent.UserAgreementClick(currentScreenName),
            )
            "about_company" -> Pair(
                TvAnalyticsEventsEnum.USER_AGREEMENT_ABOUT_US,
                TermsEvent.AboutUsClick(currentScreenName),
            )
            else -> return
        }
        analyticsManager.sendEvent(
            event = analyticsEvent,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.CLICK,
            )
        )
        newAnalyticsManager.trackEvent(termsEvent)
    }

    override fun onTermsScreenLinkLoadedSucceed(link: String) {
        // Sends no map-based event. Each known link sets its terms page as the current screen, so
        // a later link click on that page carries the page's name.
        val (event: TermsEvent, screen: AnalyticsScreen) = when (link) {
            "privacy" -> Pair(TermsEvent.PrivacyShown, AnalyticsScreen.Terms.Privacy)
            "legal" -> Pair(TermsEvent.LegalInformationShown, AnalyticsScreen.Terms.LegalInformation)
            "agreement" -> Pair(TermsEvent.UserAgreementShown, AnalyticsScreen.Terms.UserAgreement)
            "about_company" -> Pair(TermsEvent.AboutUsShown, AnalyticsScreen.Terms.AboutUs)
            else -> return
        }

        screenHolder.setScreen(screen)
        newAnalyticsManager.trackEvent(event)
    }

    override fun onTermsScreenScrolled(percent: ScrolledPercent, link: String) {
        // An unknown link drops the scroll event entirely. The screen holder is not changed here.
        val screen = resolveScreen(link) ?: return

        // For example, PERCENT_50 on "legal" sends "50_percent" together with
        // AnalyticsScreen.Terms.LegalInformation's screenName, or an empty string if that name is
        // null.
        val event = TermsEvent.ScreenScrolled(
            percent = percent.toNewAnalyticString(),
            screenName = screen.screenName.orEmpty(),
        )
        newAnalyticsManager.trackEvent(event)
    }

    /**
     * Sends only the map-based event and leaves the screen holder unchanged.
     */
    override fun onSignInScreenShowed() {
        analyticsManager.sendEvent(
            event = TvAnalyticsEventsEnum.SCREEN_SHOW,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.SHOW,
                AnalyticsKeys.SCREEN_TYPE to "auth_contact",
                AnalyticsKeys.FROM to oldFrom,
            )
        )
    }

    override fun onSignInScreenSubmitClick() {
        newAnalyticsManager.trackEvent(RuPassAuthEvent.SignInScreenContinueClick)
    }

    /**
     * Both values are lowercased enum names; for example, LoginType.EMAIL becomes "email" in TYPE.
     */
    override fun onSignInScreenSubmitSuccess(
        loginType: RuPassScreenLogger.LoginType,
        userType: RuPassScreenLogger.UserType,
    ) {
        analyticsManager.sendEvent(
            event = TvAnalyticsEventsEnum.AUTHORIZATION,
            params = mapOf(
                AnalyticsKeys.ACTION to "enter_contact",
                AnalyticsKeys.SCREEN_TYPE to "auth_contact",
                AnalyticsKeys.TYPE to loginType.name.lowercase(),
                AnalyticsKeys.RESULT to userType.name.lowercase(),
                AnalyticsKeys.FROM to oldFrom,
            )
        )
    }

    /**
     * Unlike the other contact-screen events, this one carries no TYPE or FROM.
     */
    override fun onSignInScreenSubmitPhoneFailed() {
        analyticsManager.sendEvent(
            event = TvAnalyticsEventsEnum.AUTHORIZATION,
            params = mapOf(
                AnalyticsKeys.ACTION to "phone_fail",
                AnalyticsKeys.SCREEN_TYPE to "auth_contact",
            )
        )
    }

    override fun onSignInScreenErrorMessageShown(errorMessage: String) {
        // The list is rebuilt from resources on each call. Only a message exactly equal to one of
        // these two localized strings is tracked; any other message is ignored.
        val handledErrorMessages = listOf(
            resourceProvider.getString(ru.renritec.rupassauth.common.R.string.rupassauth_common_error_incorrect_email),
            resourceProvider.getString(ru.renritec.rupassauth.common.R.string.rupassauth_common_error_incorrect_phone_number),
        )
        if (handledErrorMessages.contains(errorMessage).not()) return

        // The matched message is transliterated and lowercased, and the result becomes the typed
        // event's value.
        val errorMessageTransliterated = errorMessage.transliterate().lowercase()
        newAnalyticsManager.trackEvent(RuPassAuthEvent.SignInScreenErrorMessageShown(errorMessageTransliterated))
    }

    override fun onPasswordScreenRestoreClicked(loginType: RuPassScreenLogger.LoginType) {
        analyticsManager.sendEvent(
            event = TvAnalyticsEventsEnum.AUTHORIZATION,
            params = mapOf(
                AnalyticsKeys.ACTION to "click_restore_pwd",
                AnalyticsKeys.SCREEN_TYPE to "auth_contact",
                AnalyticsKeys.TYPE to loginType.name.lowercase(),
            )
        )
        newAnalyticsManager.trackEvent(RuPassAuthEvent.PasswordScreenForgotPasswordClick)
    }

    override fun onPasswordScreenOtpSignInClicked(loginType: RuPassScreenLogger.LoginType) {
        analyticsManager.sendEvent(
            event = TvAnalyticsEventsEnum.AUTHORIZATION,
            params = mapOf(
                AnalyticsKeys.ACTION to "click_enter_code",
                AnalyticsKeys.SCREEN_TYPE to "auth_contact",
                AnalyticsKeys.TYPE to loginType.name.lowercase(),
                AnalyticsKeys.FROM to oldFrom,
            )
        )
        newAnalyticsManager.trackEvent(RuPassAuthEvent.PasswordScreenSignInByOtpClick)
    }

    override fun onPasswordScreenSubmitButtonClicked(loginType: RuPassScreenLogger.LoginType) {
        analyticsManager.sendEvent(
            event = TvAnalyticsEventsEnum.AUTHORIZATION,
            params = mapOf(
                AnalyticsKeys.ACTION to "enter_pwd",
                AnalyticsKeys.SCREEN_TYPE to "auth_contact",
                AnalyticsKeys.TYPE to loginType.name.lowercase(),
                AnalyticsKeys.FROM to oldFrom,
            )
        )
        newAnalyticsManager.trackEvent(RuPassAuthEvent.PasswordScreenSignInClick)
    }

    override fun onPasswordScreenErrorMessageShown(errorMessage: String) {
        // Only the incorrect phone-or-password message is tracked here; any other text returns
        // without an event.
        val handledErrorMessages = listOf(
            resourceProvider.getString(ru.renritec.rupassauth.common.R.string.rupassauth_common_error_incorrect_phone_or_password),
        )
        if (handledErrorMessages.contains(errorMessage).not()) return

        val errorMessageTransliterated = errorMessage.transliterate().lowercase()
        newAnalyticsManager.trackEvent(RuPassAuthEvent.PasswordScreenErrorMessageShown(errorMessageTransliterated))
    }

    override fun onPasswordCreatorScreenSkipButtonClicked() {
        newAnalyticsManager.trackEvent(RuPassAuthEvent.PasswordCreationScreenSkipClick)
    }

    override fun onPasswordCreatorScreenSubmitButtonClicked() {
        newAnalyticsManager.trackEvent(RuPassAuthEvent.PasswordCreationScreenReadyClick)
    }

    override fun onPasswordCreatorScreenCreationSucceed() {
        newAnalyticsManager.trackEvent(RuPassAuthEvent.SuccessfulPasswordCreation)
    }

    /**
     * Unlike the sign-in and password screens, this callback applies no filter: every message
     * shown is transliterated and sent.
     */
    override fun onPasswordCreatorScreenErrorMessageShown(errorMessage: String) {
        val errorMessageTransliterated = errorMessage.transliterate().lowercase()
        newAnalyticsManager.trackEvent(RuPassAuthEvent.PasswordCreationScreenErrorMessageShown(errorMessageTransliterated))
    }

    /**
     * Sends the same payload as trackAuthorizationFailed. The loginType argument is ignored in
     * favour of currentLoginType, and a null errorCode is sent as "null".
     */
    override fun onSignInFailed(loginType: RuPassScreenLogger.LoginType, errorCode: Int?) {
        analyticsManager.sendEvent(
            event = TvAnalyticsEventsEnum.AUTHORIZATION,
            params = mapOf(
                AnalyticsKeys.ACTION to "authorization_fail",
                AnalyticsKeys.TYPE to (currentLoginType?.name?.lowercase() ?: ""),
                AnalyticsKeys.ERROR_NAME to errorCode.toString(),
            )
        )
    }


    /**
     * Uses the loginType argument rather than the stored field, so TYPE is filled in even if
     * onLoginTypeUpdate was never called.
     */
    override fun onOtpScreenVerificationCodeSucceed(loginType: RuPassScreenLogger.LoginType) {
        analyticsManager.sendEvent(
            event = TvAnalyticsEventsEnum.AUTHORIZATION,
            params = mapOf(
                AnalyticsKeys.ACTION to "enter_code",
                AnalyticsKeys.SCREEN_TYPE to "access_code",
                AnalyticsKeys.TYPE to loginType.name.lowercase(),
                AnalyticsKeys.RESULT to "success",
                AnalyticsKeys.FROM to oldFrom,
            )
        )
    }

    /**
     * Shares the action and screen type with the success case; RESULT separates the two outcomes.
     * A null errorCode is sent as "null".
     */
    override fun onOtpScreenVerificationCodeFailed(
        loginType: RuPassScreenLogger.LoginType,
        errorCode: Int?
    ) {
        analyticsManager.sendEvent(
            event = TvAnalyticsEventsEnum.AUTHORIZATION,
            params = mapOf(
                AnalyticsKeys.ACTION to "enter_code",
                AnalyticsKeys.SCREEN_TYPE to "access_code",
                AnalyticsKeys.TYPE to loginType.name.lowercase(),
                AnalyticsKeys.RESULT to "fail",
                AnalyticsKeys.ERROR_NAME to errorCode.toString(),
                AnalyticsKeys.FROM to oldFrom,
            )
        )
    }

    override fun onOtpScreenGetCodeButtonClicked(loginType: RuPassScreenLogger.LoginType) {
        analyticsManager.sendEvent(
            event = TvAnalyticsEventsEnum.AUTHORIZATION,
            params = mapOf(
                AnalyticsKeys.ACTION to "click_send_again",
                AnalyticsKeys.SCREEN_TYPE to "access_code",
                AnalyticsKeys.TYPE to loginType.name.lowercase(),
            )
        )
    }

    override fun onSignUpScreenSubmitButtonClicked(
        loginType: RuPassScreenLogger.LoginType,
        isPromoAgreed: Boolean,
    ) {
        // RESULT records the marketing checkbox state, e.g. isPromoAgreed = false sends
        // "marketing_off".
        analyticsManager.sendEvent(
            event = TvAnalyticsEventsEnum.AUTHORIZATION,
            params = mapOf(
                AnalyticsKeys.ACTION to "register_checkbox",
                AnalyticsKeys.SCREEN_TYPE to "register",
                AnalyticsKeys.TYPE to loginType.name.lowercase(),
                AnalyticsKeys.RESULT to if (isPromoAgreed) "marketing_on" else "marketing_off",
            )
        )
    }

    override fun onSignUpScreenLoginVerificationFailed(
        loginType: RuPassScreenLogger.LoginType,
        errorCode: Int?
    ) {
        analyticsManager.sendEvent(
            event = TvAnalyticsEventsEnum.AUTHORIZATION,
            params = mapOf(
                AnalyticsKeys.ACTION to "registration_fail",
                AnalyticsKeys.SCREEN_TYPE to "register",
                AnalyticsKeys.TYPE to loginType.name.lowercase(),
                AnalyticsKeys.ERROR_NAME to errorCode.toString(),
            )
        )
    }

    /**
     * Sets only the field used by the map-based events; the typed-event field is set separately by
     * onLoginTypeUpdateNewAnalytics.
     */
    override fun onLoginTypeUpdate(loginType: RuPassScreenLogger.LoginType) {
        currentLoginType = loginType
    }

    override fun onLoginTypeUpdateNewAnalytics(loginType: RuPassScreenLogger.LoginType) {
        newAnalyticsLoginType = loginType
    }

    /**
     * Clears both login types so that a later flow starts without a type: TYPE becomes empty and
     * the typed success event is skipped. The from value is not reset.
     */
    fun clearCurrentLoginType() {
        currentLoginType = null
        newAnalyticsLoginType = null
    }

    /**
     * Uses the same four link keys as the other terms handlers and returns null for any other key.
     */
    private fun resolveScreen(screenName: String): AnalyticsScreen? {
        val screen = when (screenName) {
            "privacy" -> AnalyticsScreen.Terms.Privacy
            "legal" -> AnalyticsScreen.Terms.LegalInformation
            "agreement" -> AnalyticsScreen.Terms.UserAgreement
            "about_company" -> AnalyticsScreen.Terms.AboutUs
            else -> return null
        }

        return screen
    }

    /**
     * The when has no else branch, so adding a ScrolledPercent constant stops this from compiling
     * until a label is added.
     */
    private fun ScrolledPercent.toNewAnalyticString(): String {
        return when (this) {
            ScrolledPercent.PERCENT_25 -> "25_percent"
            ScrolledPercent.PERCENT_50 -> "50_percent"
            ScrolledPercent.PERCENT_75 -> "75_percent"
            ScrolledPercent.PERCENT_100 -> "100_percent"
        }
    }

    companion object
}
