/*
 * Models only the slice of the play info answer that the description needs, all under
 * "video_info". Every field has a default, so a missing key decodes to null, false or an empty
 * VideoInfo instead of failing.
 */
package ru.renritec.player.playinfoprovider.renritec.models.playinfo.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The parts of the play info answer that only the description uses, under its "video_info" key.
 */
sealed interface PlayInfoResponse {

    @Serializable
    data class Success(
        @SerialName("video_info")
        val videoInfo: VideoInfo = VideoInfo(),
    ) : PlayInfoResponse {

        /**
         * createdTs is kept as the raw text of the answer, and nothing here parses it as a date.
         */
        @Serializable
        data class VideoInfo(
            @SerialName("online_page")
            val onlinePage: String? = null,
            @SerialName("embed_url")
            val embedUrl: String? = null,
            val description: String? = null,
            @SerialName("is_short")
            val isShort: Boolean = false,
            @SerialName("short_link")
            val shortLink: String? = null,
            @SerialName("extended_fields")
            val extendedFields: ExtendedFields? = null,
            @SerialName("created_ts")
            val createdTs: String? = null,
        )

        /**
         * Null when extended_fields or hashtags is absent, which differs from an empty list.
         */
        @Serializable
        data class ExtendedFields(
            val hashtags: List<String>? = null,
        )
    }
}
