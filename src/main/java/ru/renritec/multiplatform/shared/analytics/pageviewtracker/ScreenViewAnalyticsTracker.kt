package ru.renritec.multiplatform.shared.analytics.pageviewtracker

/**
 * Reports a screen's page view each time its view starts.
 */
interface ScreenViewAnalyticsTracker {
    fun showProfileViewEvent()
}
