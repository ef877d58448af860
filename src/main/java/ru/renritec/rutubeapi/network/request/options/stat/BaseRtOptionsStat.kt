package ru.renritec.rutubeapi.network.request.options.stat

import com.google.gson.annotations.SerializedName

/**
 * A statistics event of the options answer: sent when the named player event happens, from the
 * second `start` on, every `delay` seconds, `count` times (0: without limit).
 */
abstract class BaseRtOptionsStat(
    @SerializedName("name") val name: String? = null,
    @SerializedName("start") val start: Float? = null,
    @SerializedName("delay") val delay: Float? = null,
    @SerializedName("count") val count: Int? = null,
) {
    @Transient
    var calledCount: Int = 0
        private set

    @Transient
    var lastCalledSecond: Int = 0
        private set

    fun onCalled(second: Int) {
        calledCount++
        lastCalledSecond = second
    }
}
