/*
 * Parameters of an analytics event; the owner, ad, campaign and error fields are nullable, and
 * only sdkVersion is mutable.
 */
package ru.renritec.adsdk.sdk.internal.core.analytics.model

internal data class AdAnalyticsEventParamsInternal(
    val adUrl: String,
    val adFramework: String,
    val adFormat: String,
    val adOwnerId: String?,
    val adId: String?,
    val campaignId: String?,
    val errorCode: String?,
    val errorUuid: String?,
    var sdkVersion: String,
    )
