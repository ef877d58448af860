/*
 * Reports that the paid subscriptions screen was shown, by first marking it as the current
 * analytics screen and then sending the page view event.
 */
package ru.renritec.app.manager.analytics.paidsubscriptions

import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreen
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreenHolder
import ru.renritec.tv.feature.paidsubscriptions.analytics.PaidSubscriptionsEventTracker

class PaidSubscriptionsEventTrackerImpl(
    private val screenHolder: AnalyticsScreenHolder,
    private val analyticsManager: AnalyticsManager,
) : PaidSubscriptionsEventTracker {

    override fun onScreenShown() {
        // The holder is updated before tracking, so trackers that branch on
        // screenHolder.currentScreen treat later events as coming from this screen.
        screenHolder.setScreen(AnalyticsScreen.PaidSubscriptions)
        analyticsManager.trackEvent(
            event = PaidSubscriptionsEvent.ScreenShown,
        )
    }
}
