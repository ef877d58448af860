/*
 * Receives an old-analytics event with its parameters by key; parameter values may be null.
 */
package ru.renritec.app.manager.analytics

import ru.renritec.app.manager.analytics.models.TvAnalyticsEventsEnum
import ru.renritec.analytics.old.core.model.keys.AnalyticsKeys

interface AnalyticsListener {
    fun sendAnalyticsEvent(event: TvAnalyticsEventsEnum, params: Map<AnalyticsKeys, Any?>)
}
