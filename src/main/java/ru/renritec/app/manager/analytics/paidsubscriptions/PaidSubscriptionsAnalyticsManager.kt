/*
 * Sends one SUBSCRIPTION event per callback, with only an ACTION parameter: SHOW when the
 * subscriptions are shown and SHOW_SUB when more subscriptions are shown.
 */
package ru.renritec.app.manager.analytics.paidsubscriptions

import ru.renritec.analytics.old.core.model.actions.AnalyticsActions
import ru.renritec.analytics.old.core.model.keys.AnalyticsKeys
import ru.renritec.app.manager.analytics.AnalyticsProvider
import ru.renritec.app.manager.analytics.models.TvAnalyticsEventsEnum
import ru.renritec.tv.feature.paidsubscriptions.analytics.PaidSubscriptionsEventsHandler

/**
 * The paid subscriptions screen's events in the old analytics.
 */
class PaidSubscriptionsAnalyticsManager(
    private val analyticsProvider: AnalyticsProvider,
) : PaidSubscriptionsEventsHandler {

    /**
     * No other parameters are sent, so these events carry no user or item data.
     */
    override fun onSubscriptionsShown() {
        analyticsProvider.sendEvent(
            TvAnalyticsEventsEnum.SUBSCRIPTION,
            mapOf(AnalyticsKeys.ACTION to AnalyticsActions.SHOW),
        )
    }

    override fun onMoreSubscriptionsShown() {
        analyticsProvider.sendEvent(
            TvAnalyticsEventsEnum.SUBSCRIPTION,
            mapOf(AnalyticsKeys.ACTION to AnalyticsActions.SHOW_SUB),
        )
    }
}
