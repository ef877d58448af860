package ru.renritec.rutubecore.manager.analytics

/**
 * SOURCE_TOP carries "tab_video", the same string PLAY_VIDEO_TAB_TOP uses.
 */
enum class `CoreAnalyticsEvents$Sources$ToChannelNavigateSource`(
    val sourceName: String
) {
    SOURCE_MAIN("tab_main"),
    SOURCE_TOP("tab_video"),
    SOURCE_CURRRENT("current_video"),
    SOURCE_RECCOMENDED("rec_video"),
    SOURCE_SEARCH("search"),
    SOURCE_SUBSCRIBTIONS("tab_subscriptions"),
    SOURCE_UNKNOWN("unknown")
}
