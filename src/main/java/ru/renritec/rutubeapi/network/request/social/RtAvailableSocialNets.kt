/*
 * Gson maps the JSON strings phone and email to these constants.
 */
package ru.renritec.rutubeapi.network.request.social

import com.google.gson.annotations.SerializedName

enum class RtAvailableSocialNets {
    @SerializedName("phone")
    PHONE,

    @SerializedName("email")
    EMAIL,
}
