/*
 * Holds the TV flavour's fixed values: feed platform names, query parameters, the user agent
 * prefix and feature flags. The AppMetrica keys are read from a system property, with a fallback
 * text when it is unset.
 */
package ru.renritec.app.config

import ru.renritec.rutubecore.flavour.FlavourConfig

object FlavourConfigImpl : FlavourConfig {

    override val feedPlatform = "smarttv2024"

    /**
     * Has the same value as feedPlatform, so BaseAppConfig gives one platform in every
     * environment.
     */
    override val feedPlatform2010 = "smarttv2024"

    /**
     * A getter, so each read builds a new map.
     */
    override val endpontGetParams: Map<String, String>
        get() = mapOf("client" to "tv")

    override val userAgentPrefix: String = "RenritecTVBlackAndroid"

    override val appType = "TV"

    override val isRegistrationAllowed = false

    val platformType = "smart_tv"

    override fun getIsPhotoPickerEnabled(): Boolean = true

    override val isAllowVideoInfoInCard = false

    /** The keys are set per machine (`-Dappmetrica.api.key`); the source holds only placeholders. */
    val yandexAppmetrikaApiKey: String
        get() = System.getProperty("appmetrica.api.key") ?: "YOUR_APPMETRICA_API_KEY"
    /**
     * Reads the same system property as the key above, and only the fallback differs.
     */
    val yandexMetricsNewAnalyticsApiKey: String
        get() = System.getProperty("appmetrica.api.key") ?: "YOUR_METRICS_NEW_ANALYTICS_API_KEY"
}
