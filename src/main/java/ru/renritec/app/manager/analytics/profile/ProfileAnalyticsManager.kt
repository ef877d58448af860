/*
 * Turns the profile screen's callbacks into old-analytics events on the provider. Showing the
 * screen is sent as SCREEN_SHOW, naming the screen by PERSONAL_ACCOUNT's eventName. Showing the
 * profile, logging out and opening the user agreement are each sent as a PERSONAL_ACCOUNT event,
 * told apart by its ACTION value.
 */
package ru.renritec.app.manager.analytics.profile

import ru.renritec.analytics.old.core.model.actions.AnalyticsActions
import ru.renritec.analytics.old.core.model.keys.AnalyticsKeys
import ru.renritec.app.manager.analytics.AnalyticsProvider
import ru.renritec.app.manager.analytics.models.TvAnalyticsEventsEnum
import ru.renritec.tv.feature.profile.analytics.ProfileEventsHandler

/**
 * The profile screen's events in the old analytics.
 */
class ProfileAnalyticsManager(
    private val analyticsProvider: AnalyticsProvider,
) : ProfileEventsHandler {

    override fun onScreenShow() {
        analyticsProvider.sendEvent(
            TvAnalyticsEventsEnum.SCREEN_SHOW,
            mapOf(AnalyticsKeys.SCREEN_NAME to TvAnalyticsEventsEnum.PERSONAL_ACCOUNT.eventName),
        )
    }

    override fun onProfileShow() {
        analyticsProvider.sendEvent(
            TvAnalyticsEventsEnum.PERSONAL_ACCOUNT,
            mapOf(AnalyticsKeys.ACTION to AnalyticsActions.SHOW),
        )
    }

    /**
     * USER_ID goes into the map as given, so it is null when the user id is unknown.
     */
    override fun onLogoutClick(userId: Long?) {
        analyticsProvider.sendEvent(
            TvAnalyticsEventsEnum.PERSONAL_ACCOUNT,
            mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.LEAVE,
                AnalyticsKeys.USER_ID to userId,
            ),
        )
    }

    override fun onUserAgreementClick() {
        analyticsProvider.sendEvent(
            TvAnalyticsEventsEnum.PERSONAL_ACCOUNT,
            mapOf(AnalyticsKeys.ACTION to AnalyticsActions.CLICK_USER_AGREEMENT),
        )
    }
}
