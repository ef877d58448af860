/*
 * Names the kinds of analytics content, where each constant's serial name, parameter value and
 * toString give the same lowercase string. The companion's resolve chooses a kind from source
 * fields in a fixed order of priority.
 */
package ru.renritec.analytics.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ContentType(private val paramValue: String) {
    @SerialName("article")
    ARTICLE("article"),

    @SerialName("video")
    VIDEO("video"),

    @SerialName("live")
    LIVE("live"),

    @SerialName("stream")
    STREAM("stream"),

    @SerialName("audio")
    AUDIO("audio"),

    @SerialName("shorts")
    SHORTS("shorts"),

    @SerialName("yappy")
    YAPPY("yappy");

    fun getParamValue() = paramValue

    /**
     * Both SHORTS and YAPPY count as shorts.
     */
    val isShorts get() = this == SHORTS || this == YAPPY

    override fun toString(): String {
        return paramValue
    }

    companion object {
        private const val ORIGIN_SHORTS = "rshorts"
        private const val ORIGIN_YAPPY = "yappy"
        private const val STREAM_PUSH = "stream_push"

        /**
         * Audio wins first, then the origin type, then the live flag, with null Booleans treated
         * as false. For example, origin "rshorts" with isLiveStream true gives SHORTS, and a null
         * origin, live true and a null streamType give LIVE.
         */
        fun resolve(
            originType: String?,
            streamType: String?,
            isAudio: Boolean?,
            isLiveStream: Boolean?
        ): ContentType {
            if (isAudio == true) {
                return AUDIO
            }
            return when (originType) {
                ORIGIN_SHORTS -> SHORTS
                ORIGIN_YAPPY -> YAPPY
                else -> {
                    if (isLiveStream == true) {
                        if (streamType == STREAM_PUSH) {
                            STREAM
                        } else {
                            LIVE
                        }
                    } else {
                        VIDEO
                    }
                }
            }
        }
    }
}
