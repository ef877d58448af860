/*
 * Forwards exit screen actions from ExitEventTracker to AnalyticsManager as the fixed ExitEvent
 * objects.
 */
package ru.renritec.app.ui.fragment.exit.analytics

import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreen
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreenHolder

internal class ExitEventTrackerImpl(
    private val screenHolder: AnalyticsScreenHolder,
    private val analyticsManager: AnalyticsManager,
) : ExitEventTracker {
    /**
     * The screen is set on the holder first, and then the pageview is tracked. The two click
     * methods leave the holder untouched.
     */
    override fun onScreenShown() {
        screenHolder.setScreen(screen = AnalyticsScreen.Exit)
        analyticsManager.trackEvent(event = ExitEvent.ScreenShown)
    }

    override fun onLeaveClick() {
        analyticsManager.trackEvent(event = ExitEvent.LeaveClick)
    }

    override fun onStayClick() {
        analyticsManager.trackEvent(event = ExitEvent.StayClick)
    }
}
