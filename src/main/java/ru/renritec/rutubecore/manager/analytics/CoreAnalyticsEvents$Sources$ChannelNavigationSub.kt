package ru.renritec.rutubecore.manager.analytics

/**
 * INFORMATION carries the short form "info" and PLAYLISTS carries "plst", as other playlist
 * entries do.
 */
enum class `CoreAnalyticsEvents$Sources$ChannelNavigationSub`(
    val subName: String?
) {
    MAIN("main"),
    VIDEO("video"),
    INFORMATION("info"),
    PLAYLISTS("plst"),
    UNKNOWN("unknown")
}
