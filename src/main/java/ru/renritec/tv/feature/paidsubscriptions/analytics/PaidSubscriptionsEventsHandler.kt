/*
 * Analytics hooks for showing subscriptions and showing more subscriptions.
 */
package ru.renritec.tv.feature.paidsubscriptions.analytics

interface PaidSubscriptionsEventsHandler {
    fun onSubscriptionsShown()

    fun onMoreSubscriptionsShown()
}
