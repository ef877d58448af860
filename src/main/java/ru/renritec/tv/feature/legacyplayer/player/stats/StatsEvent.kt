package ru.renritec.tv.feature.legacyplayer.player.stats

import ru.renritec.rutubeapi.network.request.options.stat.BaseRtOptionsStat

enum class CountMode {
    SINGLE_CALL,
    EXACTLY,
    EXACTLY_OR_INDEFINITE,
}

/**
 * A player event that options' stats can name: [eventName] is the stat's name, [countMode] how
 * often it may be sent, [startDelayMatters] whether the stat's start and delay seconds apply.
 */
enum class StatsEvent(
    val eventName: String,
    val countMode: CountMode,
    val startDelayMatters: Boolean = false,
) {
    STAT_LOAD("load", CountMode.SINGLE_CALL),
    STAT_START("start", CountMode.SINGLE_CALL),
    STAT_EVENT("event", CountMode.EXACTLY_OR_INDEFINITE, true),
    HEARTBEAT("heartbeat", CountMode.EXACTLY_OR_INDEFINITE, true),
    WATCH_TIME("watchtime", CountMode.EXACTLY_OR_INDEFINITE, true),
    STAT_FIRST_QUARTILE("firstQuartile", CountMode.SINGLE_CALL),
    STAT_MIDDLE("midpoint", CountMode.SINGLE_CALL),
    STAT_THIRD_QUARTILE("thirdQuartile", CountMode.SINGLE_CALL),
    STAT_PAUSE("pause", CountMode.EXACTLY_OR_INDEFINITE),
    STAT_RESUME("resume", CountMode.EXACTLY_OR_INDEFINITE),
    STAT_END("complete", CountMode.EXACTLY_OR_INDEFINITE),
    STAT_FULLSCREEN("fullscreen", CountMode.EXACTLY_OR_INDEFINITE),
    STAT_EXIT_FULLSCREEN("exitFullscreen", CountMode.EXACTLY_OR_INDEFINITE),
    AD_SEND("adSend", CountMode.EXACTLY_OR_INDEFINITE),
    AD_START("adStart", CountMode.EXACTLY_OR_INDEFINITE),
}

/**
 * A stat scheduled at one second of the video; [isCalled] keeps a seek back from sending it again.
 */
class ScheduleItem(
    val stat: BaseRtOptionsStat,
) {
    var isCalled: Boolean = false
}
