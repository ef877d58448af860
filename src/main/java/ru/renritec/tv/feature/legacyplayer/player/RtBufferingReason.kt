/*
 * Buffering causes carried by snapshots and callbacks, with NONE as the no-cause value.
 */
package ru.renritec.tv.feature.legacyplayer.player

enum class RtBufferingReason {
    NONE,
    STARTING,
    SEEK,
    QUALITY_CHANGE,
    BUFFER_EMPTY,
}
