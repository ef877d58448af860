/*
 * Models one episode entry decoded from JSON with kotlinx.serialization, mapping snake_case keys
 * to Kotlin names, with the age rating under "pg_rating" as a nested object.
 */
package ru.renritec.multiplatform.shared.video.serialcontent.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys without a default (id, title, duration, episode, is_livestream, pg_rating) must be present,
 * or decoding fails.
 */
@Serializable
data class SerialContentItemResponse(
    @SerialName("id") val videoId: String,
    @SerialName("title") val videoTitle: String,
    @SerialName("is_adult") val isAdult: Boolean? = null,
    @SerialName("view_position") val viewPositionSec: Long? = null,
    @SerialName("duration") val videoDurationSec: Long,
    @SerialName("thumbnail_url") val thumbnailUrl: String? = null,
    @SerialName("episode") val episodeNumber: Int,
    @SerialName("season") val seasonNumber: Int? = null,
    @SerialName("is_livestream") val isLivestream: Boolean,
    @SerialName("pg_rating") val ageRating: AgeRating,
) {
    /**
     * An empty "pg_rating" object, {}, decodes with age null.
     */
    @Serializable
    data class AgeRating(
        val age: Int? = null
    )
}
