package ru.renritec.rutubeapi.network.request.options.stat

import com.google.gson.annotations.SerializedName

/**
 * A pixel: a request to urlTemplate (its parameters filled by the player) with method and body.
 */
class RtOptionsStat(
    @SerializedName("url_template") val urlTemplate: String? = null,
    @SerializedName("method") val method: String? = null,
    @SerializedName("body") val body: String? = null,
) : BaseRtOptionsStat()
