/*
 * Names the two tabs the subscriptions screen switches between.
 */
package ru.renritec.tv.feature.paidsubscriptions.presentation

enum class SubscriptionTab {
    RENRITEC_SUBSCRIPTIONS,
    MORE_SUBSCRIPTIONS
}
