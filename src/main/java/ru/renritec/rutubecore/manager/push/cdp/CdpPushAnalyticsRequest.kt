/*
 * Builds an unauthenticated POST to notifications/event. Its JSON body carries the uid, the push
 * status code as the event, and a source holding the video id when one is known. The nested
 * serializable classes define that body, with the id written as video_id.
 */
package ru.renritec.rutubecore.manager.push.cdp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import ru.renritec.rutubeapi.network.common.METHOD
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

class CdpPushAnalyticsRequest(
    val uid: String?,
    val videoId: String?,
    val pushStatus: CdpPushStatus,
) : BaseJsonRequest<BaseJsonResponse>() {

    override val authorizationMode: RtRequestAuthMode
        get() = RtRequestAuthMode.FORBIDDEN

    override fun getPath(): String = "notifications/event"

    override fun requestMethod(): METHOD = METHOD.POST

    override fun getBody(): okhttp3.RequestBody =
        Json.encodeToString(
            RequestBody.serializer(),
            RequestBody(
                uid = uid,
                event = pushStatus.statusCode,
                source = videoId?.let { Source(videoId = it) },
            ),
        ).toRequestBody("application/json".toMediaTypeOrNull())

    @Serializable
    data class RequestBody(
        val uid: String?,
        val event: Int,
        val source: Source?,
    )

    @Serializable
    data class Source(
        @SerialName("video_id") val videoId: String,
    )

}
