package ru.renritec.rutubeapi.network.request.streaminfo

import com.google.gson.annotations.SerializedName
import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

class RtUserStreamInfoResponse(
    @SerializedName("status") val status: Status? = null,
) : BaseJsonResponse() {
    enum class Status {
        /** The stream is not on the air yet: ask again later. */
        @SerializedName("needs_request_stream_info")
        NeedsRequestStreamInfo,

        /** The stream is on the air: ask for the play options again. */
        @SerializedName("needs_request_options")
        NeedsRequestOptions,

        @SerializedName("unknown")
        Unknown,
    }
}
