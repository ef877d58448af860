/*
 * Declares a callback for reporting that the subscriptions screen was shown.
 */
package ru.renritec.app.ui.fragment.subscriptions.analytics

interface SubscriptionsEventTracker {
    fun onScreenShown()
}
