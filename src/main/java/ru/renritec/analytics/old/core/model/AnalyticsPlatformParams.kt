package ru.renritec.analytics.old.core.model

/**
 * How to start one platform: its API key and whether events are sent to it.
 */
data class AnalyticsPlatformParams(
    val type: AnalyticsPlatformType,
    val apiKey: String?,
    val enabled: Boolean,
)
