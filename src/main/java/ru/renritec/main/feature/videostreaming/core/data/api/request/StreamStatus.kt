/*
 * Lists the stream statuses, each pairing a constant with its wire string. Gson's SerializedName
 * uses the same strings, so both must stay equal. Some constant names differ from their strings,
 * as PLAY is play_now and ERR is fin_err.
 */
package ru.renritec.main.feature.videostreaming.core.data.api.request

import com.google.gson.annotations.SerializedName

enum class StreamStatus (val value: String){
    @SerializedName("actual")
    ACTUAL(value = "actual"),
    @SerializedName("play_now")
    PLAY(value = "play_now"),
    @SerializedName("disable")
    DISABLE(value = "disable"),
    @SerializedName("wait")
    WAIT(value = "wait"),
    @SerializedName("done")
    DONE(value = "done"),
    @SerializedName("fin_err")
    ERR(value = "fin_err"),
    @SerializedName("idle")
    IDLE(value = "idle"),
    @SerializedName("blocked")
    BLOCKED(value = "blocked"),
    @SerializedName("deleted")
    DELETED(value = "deleted");
}
