/*
 * Pairs an analytics event name with the parameters sent along with it.
 */
package ru.renritec.adsdk.sdk.internal.core.analytics.model

internal data class AdAnalyticsEventInternal(
    val event: String,
    val params: AdAnalyticsEventParamsInternal,
)
