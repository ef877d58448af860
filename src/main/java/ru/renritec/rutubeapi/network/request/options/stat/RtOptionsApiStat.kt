/*
 * Turns the raw stat_api DTO parsed by Gson into a runtime stat that gains the call counters of
 * BaseRtOptionsStat; convertFromDto copies each DTO field one to one.
 */
package ru.renritec.rutubeapi.network.request.options.stat

import com.google.gson.annotations.SerializedName

/**
 * An analytics event named publicName whose parameters are the JSON body.
 */
class RtOptionsApiStat(
    name: String?,
    start: Float?,
    delay: Float?,
    count: Int?,
    val publicName: String?,
    val body: String?,
) : BaseRtOptionsStat(name, start, delay, count) {
    companion object {
        /**
         * Copies all six fields; the new object starts with calledCount and lastCalledSecond at 0,
         * so converting the same DTO again gives fresh counters.
         */
        fun convertFromDto(dto: RtOptionsApiStatDto) = RtOptionsApiStat(
            name = dto.name,
            start = dto.start,
            delay = dto.delay,
            count = dto.count,
            publicName = dto.publicName,
            body = dto.body,
        )
    }
}

/** An element of "stat_api" as the answer carries it. */
data class RtOptionsApiStatDto(
    @SerializedName("name") val name: String? = null,
    @SerializedName("start") val start: Float? = null,
    @SerializedName("delay") val delay: Float? = null,
    @SerializedName("count") val count: Int? = null,
    @SerializedName("public_name") val publicName: String? = null,
    @SerializedName("body") val body: String? = null,
)
