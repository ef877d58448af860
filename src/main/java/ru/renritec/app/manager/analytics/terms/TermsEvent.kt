/*
 * Defines analytics events for four terms pages: about us, legal information, privacy and user
 * agreement. Each page has a page-view object whose screen name comes from the matching
 * AnalyticsScreen.Terms entry, and a click class whose screen name is supplied by the caller. All
 * click events share group, category, action and label and differ only in eventContext, which
 * names the chosen page. ScreenScrolled follows the report form version, with percent as the
 * label.
 */
package ru.renritec.app.manager.analytics.terms

import ru.renritec.analytics.core.event.AnalyticsEvent
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreen

/**
 * Every parameter defaults to null, so page views leave category, action, label and context unset.
 */
sealed class TermsEvent(
    forceEventName: String? = null,
    eventGroup: String? = null,
    eventCategory: String? = null,
    eventAction: String? = null,
    eventLabel: String? = null,
    eventContext: String? = null,
    screenName: String? = null,
) : AnalyticsEvent(
    forceEventName = forceEventName,
    eventAction = eventAction,
    eventGroup = eventGroup,
    eventCategory = eventCategory,
    eventLabel = eventLabel,
    eventContext = eventContext,
    screenName = screenName
) {

    /**
     * Page views can be singleton objects because none of their values change between uses.
     */
    object AboutUsShown : TermsEvent(
        forceEventName = "pageview",
        eventGroup = "pageview",
        screenName = AnalyticsScreen.Terms.AboutUs.screenName
    )

    /**
     * screenName is a constructor argument, so the caller decides which screen the click is
     * attributed to, unlike the Shown objects whose screen is fixed; each click needs a new
     * instance.
     */
    class AboutUsClick(
        screenName: String,
    ) : TermsEvent(
        eventGroup = "event",
        eventCategory = "profile",
        eventAction = "element_click",
        eventLabel = "uridicheskaya_informaciya",
        eventContext = "o_nas",
        screenName = screenName
    )

    object LegalInformationShown : TermsEvent(
        forceEventName = "pageview",
        eventGroup = "pageview",
        screenName = AnalyticsScreen.Terms.LegalInformation.screenName
    )

    class LegalInformationClick(
        screenName: String,
    ) : TermsEvent(
        eventGroup = "event",
        eventCategory = "profile",
        eventAction = "element_click",
        eventLabel = "uridicheskaya_informaciya",
        eventContext = "pravovaya_informaciya",
        screenName = screenName
    )

    object PrivacyShown : TermsEvent(
        forceEventName = "pageview",
        eventGroup = "pageview",
        screenName = AnalyticsScreen.Terms.Privacy.screenName
    )

    class PrivacyClick(
        screenName: String,
    ) : TermsEvent(
        eventGroup = "event",
        eventCategory = "profile",
        eventAction = "element_click",
        eventLabel = "uridicheskaya_informaciya",
        eventContext = "konfidecialnost",
        screenName = screenName
    )

    object UserAgreementShown : TermsEvent(
        forceEventName = "pageview",
        eventGroup = "pageview",
        screenName = AnalyticsScreen.Terms.UserAgreement.screenName
    )

    class UserAgreementClick(
        screenName: String,
    ) : TermsEvent(
        eventGroup = "event",
        eventCategory = "profile",
        eventAction = "element_click",
        eventLabel = "uridicheskaya_informaciya",
        eventContext = "polzovatelskoe_soglashenie",
        screenName = screenName
    )

    /**
     * Each scroll is a new instance carrying the label and screen it was built with; eventContext
     * stays null.
     */
    class ScreenScrolled(
        percent: String,
        screenName: String,
    ) : TermsEvent(
        eventGroup = "event",
        eventCategory = "content",
        eventAction = "scroll",
        eventLabel = percent,
        screenName = screenName
    )
}
