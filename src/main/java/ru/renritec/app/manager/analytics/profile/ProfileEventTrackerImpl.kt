/*
 * Turns profile-screen callbacks into ProfileEvent objects tracked through AnalyticsManager. Only
 * onScreenShown also records the current screen in AnalyticsScreenHolder.
 */
package ru.renritec.app.manager.analytics.profile

import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreen
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreenHolder
import ru.renritec.tv.feature.profile.analytics.ProfileEventTracker

class ProfileEventTrackerImpl(
    private val screenHolder: AnalyticsScreenHolder,
    private val analyticsManager: AnalyticsManager,
) : ProfileEventTracker {

    override fun onScreenShown() {
        // The screen is stored before the page view is tracked; the click methods below leave the
        // holder as it is.
        screenHolder.setScreen(AnalyticsScreen.Profile)
        analyticsManager.trackEvent(ProfileEvent.ScreenShown)
    }

    override fun onLogoutClick() {
        analyticsManager.trackEvent(ProfileEvent.LogoutClick)
    }

    override fun onJuridicalInformationClick() {
        analyticsManager.trackEvent(ProfileEvent.JuridicalInformationClick)
    }
}
