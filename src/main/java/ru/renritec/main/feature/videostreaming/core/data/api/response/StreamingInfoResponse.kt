/*
 * Describes, as a kotlinx.serialization model, a video stream's source, type, status, metadata,
 * input servers, scheduling and visibility flags, decoded from JSON and extending
 * BaseJsonResponse. Some Kotlin names differ from their JSON keys, such as videoId from "video"
 * and hideComment from "hide_comments".
 */
package ru.renritec.main.feature.videostreaming.core.data.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

@Serializable
data class StreamingInfoResponse(
    @SerialName("video") val videoId: String? = null,
    @SerialName("source_url") val sourceUrl: String? = null,
    @SerialName("stream_type") val streamType: String? = null,
    @SerialName("stream_duration") val streamDuration: Int? = null,
    @SerialName("stream_status") val streamStatus: String? = null,

    val title: String? = null,
    val description: String? = null,
    val category: Int? = null,
    @SerialName("is_adult") val isAdult: Boolean? = null,

    @SerialName("input_key_gen") val inputKeyGen: String? = null,
    @SerialName("input_servers") val inputServers: InputServers? = null,

    @SerialName("access_status") val accessStatus: String? = null,
    @SerialName("push_auto_start") val pushAutoStart: Boolean? = null,

    @SerialName( "save_stream") val saveStream: Boolean? = null,

    @SerialName("planned_start_time") val plannedStartTime: String? = null,
    @SerialName("planned_end_time") val plannedEndTime: String? = null,
    @SerialName("planned_duration") val plannedDuration: Int? = null,

    @SerialName("origin_type") val originType: String? = null,
    @SerialName("origin_external_id") val originExternalId: String? = null,

    @SerialName("is_hidden") val isHidden: Boolean? = null,

    @SerialName("hide_chat") val hideChat: Boolean? = null,
    @SerialName("hide_comments") val hideComment: Boolean? = null,
) : BaseJsonResponse()
