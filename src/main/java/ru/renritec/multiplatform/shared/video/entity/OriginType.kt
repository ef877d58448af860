/*
 * Maps a remote origin-type string to one of three singleton origins, or to an Unknown wrapper
 * that keeps the raw string.
 */
package ru.renritec.multiplatform.shared.video.entity

import java.io.Serializable

sealed class OriginType private constructor(open val remoteOriginType: String? = null): Serializable {
    object Rtb: OriginType("rtb")
    object RtbAudio: OriginType("rtba")
    object Shorts: OriginType("rshorts")
    data class Unknown(override val remoteOriginType: String?): OriginType()

    companion object {
        /**
         * Compares the input by string equality with each singleton's code; null or unmatched
         * input, e.g. "abc", yields Unknown("abc").
         */
        fun fromRemoteOriginType(remoteOriginType: String?): OriginType =
            when (remoteOriginType) {
                Rtb.remoteOriginType -> Rtb
                Shorts.remoteOriginType -> Shorts
                RtbAudio.remoteOriginType -> RtbAudio
                else -> Unknown(remoteOriginType)
            }
    }
}
