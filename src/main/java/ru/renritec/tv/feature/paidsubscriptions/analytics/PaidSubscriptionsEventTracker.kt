/*
 * A single analytics callback, made when the screen is shown.
 */
package ru.renritec.tv.feature.paidsubscriptions.analytics

interface PaidSubscriptionsEventTracker {
    fun onScreenShown()
}
