/*
 * Answer holding one optional stream_url string on top of BaseJsonResponse.
 */
package ru.renritec.rutubeapi.network.request.streaminfo

import com.google.gson.annotations.SerializedName
import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

class RtStreamInfoResponse(
    @SerializedName("stream_url") val streamUrl: String? = null,
) : BaseJsonResponse()
