/*
 * Stream formats a stream spec can declare.
 */
package ru.renritec.tv.feature.legacyplayer.model

enum class RtStreamProtocol {
    HLS,
    DASH,
}
