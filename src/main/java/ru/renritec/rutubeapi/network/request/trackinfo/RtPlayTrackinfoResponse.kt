/*
 * Models the track info JSON. Each property is bound to its snake_case key through SerializedName
 * and is nullable with a null default, so absent keys stay null. Nested author, category, tag and
 * cue point types model the sub-objects, and the raw title also has an HTML-formatted view.
 */
package ru.renritec.rutubeapi.network.request.trackinfo

import com.google.gson.annotations.SerializedName

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse
import ru.renritec.rutubeapi.network.request.resource.RtAgeRatingResponse
import ru.renritec.rutubeapi.network.utils.formatHtml

data class RtPlayTrackinfoResponse(
    @SerializedName("is_adult")
    val isAdult: Boolean? = null,
    @SerializedName("pg_rating")
    val pgRating: RtAgeRatingResponse? = null,
    @SerializedName("author")
    val author: RtAuthor? = null,
    @SerializedName("is_licensed")
    val isLicensed: Boolean? = null,
    @SerializedName("duration")
    val duration: Long? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("track_id")
    val trackId: Long? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("category")
    val category: RtPlayTrackinfoCategory? = null,
    @SerializedName("tags")
    val tags: List<RtPlayTrackinfoTag>? = null,
    @SerializedName("cuepoints")
    val cuepoints: List<RtPlayTrackinfoCuepoints>? = null,
) : BaseJsonResponse() {

    /**
     * Recomputed on every access by calling formatHtml on the raw title, which may be null; the
     * result is not cached.
     */
    val formattedTitle: String?
        get() = title.formatHtml()
}
