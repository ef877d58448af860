/*
 * Declares the navigation actions that the paid subscriptions feature can request.
 */
package ru.renritec.tv.feature.paidsubscriptions.navigation

/**
 * Роутер платных подписок
 */
interface PaidSubscriptionsRouter {

    fun toPaidSubscriptionTab()

    fun toGeneralError()

    fun toVijuShowcase()
}
