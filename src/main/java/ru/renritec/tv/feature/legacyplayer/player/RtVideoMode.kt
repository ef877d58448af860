/*
 * Player modes recorded in each playback snapshot.
 */
package ru.renritec.tv.feature.legacyplayer.player

enum class RtVideoMode {
    NO_VIDEO,
    BUFFERING,
    READY_FOR_PLAY,
}
