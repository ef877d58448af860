package ru.renritec.tv.feature.legacyplayer.model

/**
 * The failed HTTP request of a playback error.
 */
data class RtProblemDetails(
    val absoluteHref: String,
    val host: String?,
    val statusCode: Int?,
)
