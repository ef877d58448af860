/*
 * Reports that the subscriptions screen was shown: it first marks the screen as current in the
 * holder, then sends the page-view event.
 */
package ru.renritec.app.ui.fragment.subscriptions.analytics

import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreen
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreenHolder

class SubscriptionsEventTrackerImpl(
    private val screenHolder: AnalyticsScreenHolder,
    private val analyticsManager: AnalyticsManager,
) : SubscriptionsEventTracker {

    override fun onScreenShown() {
        // The screen is set before tracking, so the holder already names SubscriptionsTv when the
        // event is sent.
        screenHolder.setScreen(AnalyticsScreen.SubscriptionsTv)
        analyticsManager.trackEvent(SubscriptionsEvent.ScreenShown)
    }
}
