package ru.renritec.rutubecore.manager.analytics

/**
 * WATCH_LATER_SUBSCRIPTIONS carries the singular "subscription". The strings, not the constant
 * names, are the values.
 */
enum class `CoreAnalyticsEvents$Sources$WatchLaterSource`(
    val sourceName: String
) {
    WATCH_LATER_VIDEO_MAIN("video_main"),
    WATCH_LATER_VIDEO_LIST("video_list"),
    WATCH_LATER_CHANNEL("channel"),
    WATCH_LATER_SEARCH("search"),
    WATCH_LATER_PLAYLIST("plst"),
    WATCH_LATER_SUBSCRIPTIONS("subscription"),
    WATCH_LATER_SHORTS("shorts"),
    OTHER("other")
}
