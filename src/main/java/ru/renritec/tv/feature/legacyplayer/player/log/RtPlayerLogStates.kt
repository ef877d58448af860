package ru.renritec.tv.feature.legacyplayer.player.log

/**
 * The player state sent with each log event (its "ps" parameter).
 */
enum class RtPlayerLogStates(val code: String) {
    START("start"),
    INITIALIZED("initialized"),
    BALANCER_REQUEST("balancer_request"),
    BUFFERING("buffering"),
    VIDEO_PLAYING("video_playing"),
    VIDEO_PAUSE("video_pause"),
    ENDSCREEN("endscreen"),
    FATAL("fatal"),
}
