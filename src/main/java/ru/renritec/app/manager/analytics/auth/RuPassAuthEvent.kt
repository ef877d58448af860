/*
 * Defines the closed set of authorization analytics events as subtypes of AnalyticsEvent. Each
 * subtype fixes the group, category, action, label and context strings, and the base class always
 * sets the screen name to the Authorization screen. Objects are singletons with no input. Classes
 * take the one value that changes between reports, which is usually the context. A caller picks a
 * subtype and hands the instance on as an AnalyticsEvent. Only QrScreenShown sets forceEventName.
 */
package ru.renritec.app.manager.analytics.auth

import ru.renritec.analytics.core.event.AnalyticsEvent
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreen

/**
 * Every argument except screenName is forwarded unchanged, so subtypes cannot override the screen.
 * forceEventName, category, action, label and context default to null when a subtype leaves them
 * out.
 */
sealed class RuPassAuthEvent(
    forceEventName: String? = null,
    eventGroup: String,
    eventCategory: String? = null,
    eventAction: String? = null,
    eventLabel: String? = null,
    eventContext: String? = null,

    ) : AnalyticsEvent(
    forceEventName = forceEventName,
    eventGroup = eventGroup,
    eventCategory = eventCategory,
    eventAction = eventAction,
    eventLabel = eventLabel,
    eventContext = eventContext,
    screenName = AnalyticsScreen.Authorization.screenName
) {

    /**
     * Sent with action element_show and label qr_kod under category auth, apart from the separate
     * pageview event below.
     */
    object QrCoreUpdated : RuPassAuthEvent(
        eventGroup = "event",
        eventCategory = "auth",
        eventAction = "element_show",
        eventLabel = "qr_kod"
    )

    /**
     * This is the only subtype that passes forceEventName and uses group "pageview". It leaves
     * category, action, label and context null.
     */
    object QrScreenShown : RuPassAuthEvent(
        forceEventName = "pageview",
        eventGroup = "pageview"
    )

    /**
     * Same group, category and action as QrCoreUpdated, with the label avtorizaciya and a context
     * supplied by the caller.
     */
    class QrScreenShownWithContext(eventContext: String) : RuPassAuthEvent(
        eventGroup = "event",
        eventCategory = "auth",
        eventAction = "element_show",
        eventLabel = "avtorizaciya",
        eventContext = eventContext,
    )

    /**
     * Unlike its siblings, the caller supplies the label here while the context stays fixed, so
     * the two roles are swapped compared with the error events.
     */
    class QrScreenSignInByPhoneOrMailClick(eventLabel: String) : RuPassAuthEvent(
        eventGroup = "event",
        eventCategory = "auth",
        eventAction = "button_click",
        eventLabel = eventLabel,
        eventContext = "voiti_po_telefonu_ili_pochte",
    )

    object SignInScreenContinueClick : RuPassAuthEvent(
        eventGroup = "event",
        eventCategory = "auth",
        eventAction = "button_click",
        eventLabel = "vhod_i_registraciya",
        eventContext = "prodolzhit",
    )

    /**
     * The shared label vhod_i_registraciya groups this rejection with SignInScreenContinueClick,
     * and the caller's context describes the error.
     */
    class SignInScreenErrorMessageShown(eventContext: String) : RuPassAuthEvent(
        eventGroup = "event",
        eventCategory = "auth",
        eventAction = "rejected",
        eventLabel = "vhod_i_registraciya",
        eventContext = eventContext,
    )

    class PasswordScreenErrorMessageShown(eventContext: String) : RuPassAuthEvent(
        eventGroup = "event",
        eventCategory = "auth",
        eventAction = "rejected",
        eventLabel = "vvedite_parol",
        eventContext = eventContext,
    )

    object PasswordScreenSignInClick : RuPassAuthEvent(
        eventGroup = "event",
        eventCategory = "auth",
        eventAction = "button_click",
        eventLabel = "vvedite_parol",
        eventContext = "voiti",
    )

    object PasswordScreenSignInByOtpClick : RuPassAuthEvent(
        eventGroup = "event",
        eventCategory = "auth",
        eventAction = "button_click",
        eventLabel = "vvedite_parol",
        eventContext = "voiti_po_kodu",
    )

    object PasswordScreenForgotPasswordClick : RuPassAuthEvent(
        eventGroup = "event",
        eventCategory = "auth",
        eventAction = "button_click",
        eventLabel = "vvedite_parol",
        eventContext = "ne_pomnu_parol",
    )

    /**
     * Action success with label avtorizaciya. The context passed in separates one successful
     * sign-in from another.
     */
    class SuccessfulAuthorization(eventContext: String) : RuPassAuthEvent(
        eventGroup = "event",
        eventCategory = "auth",
        eventAction = "success",
        eventLabel = "avtorizaciya",
        eventContext = eventContext,
    )

    object PasswordCreationScreenReadyClick : RuPassAuthEvent(
        eventGroup = "event",
        eventCategory = "auth",
        eventAction = "button_click",
        eventLabel = "sozdanie_parolya",
        eventContext = "gotovo",
    )

    object PasswordCreationScreenSkipClick : RuPassAuthEvent(
        eventGroup = "event",
        eventCategory = "auth",
        eventAction = "button_click",
        eventLabel = "sozdanie_parolya",
        eventContext = "propustit_sozdanie_parolya",
    )

    /**
     * No context is set here, unlike the error event on the same screen.
     */
    object SuccessfulPasswordCreation : RuPassAuthEvent(
        eventGroup = "event",
        eventCategory = "auth",
        eventAction = "success",
        eventLabel = "sozdanie_parolya",
    )

    class PasswordCreationScreenErrorMessageShown(eventContext: String) : RuPassAuthEvent(
        eventGroup = "event",
        eventCategory = "auth",
        eventAction = "rejected",
        eventLabel = "sozdanie_parolya",
        eventContext = eventContext,
    )

    /**
     * This is the only subtype whose category is profile rather than auth, yet it still reports
     * the Authorization screen name.
     */
    object JuridicalInformationClick : RuPassAuthEvent(
        eventGroup = "event",
        eventCategory = "profile",
        eventAction = "element_click",
        eventLabel = "uridicheskaya_informaciya",
    )

    /**
     * Shares action success with SuccessfulAuthorization and differs from it only by the label
     * vyiti and by having no context.
     */
    object SuccessfulLogout : RuPassAuthEvent(
        eventGroup = "event",
        eventCategory = "auth",
        eventAction = "success",
        eventLabel = "vyiti",
    )
}
