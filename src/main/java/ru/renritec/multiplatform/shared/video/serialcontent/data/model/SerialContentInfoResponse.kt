/*
 * Describes the JSON body of the series info response: the current season and, under "results",
 * the seasons, each with an optional video count.
 */
package ru.renritec.multiplatform.shared.video.serialcontent.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SerialContentInfoResponse(
    @SerialName("current_season") val currentSeason: Int,
    @SerialName("results") val seasons: List<SeasonResponse>,
) {

    @Serializable
    data class SeasonResponse(
        val number: Int,
        @SerialName("total_videos") val totalVideos: Int? = null,
    )
}
