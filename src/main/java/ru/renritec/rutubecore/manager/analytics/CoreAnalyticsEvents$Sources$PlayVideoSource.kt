package ru.renritec.rutubecore.manager.analytics

/**
 * sourceName is non-null and unique across entries. Several differ from their constant names; for
 * example, PLAY_VIDEO_TAB_TOP carries "tab_video".
 */
enum class `CoreAnalyticsEvents$Sources$PlayVideoSource`(
    val sourceName: String
) {
    PLAY_VIDEO_TAB_MAIN("main"),
    PLAY_VIDEO_TAB_TOP("tab_video"),
    PLAY_VIDEO_CATALOG("catalog"),
    PLAY_VIDEO_BUBBLE("bubble"),
    PLAY_VIDEO_HISTORY("history"),
    PLAY_VIDEO_WATCH_LATER("watch_later"),
    PLAY_VIDEO_OWN_VIDEOS("own_videos"),
    PLAY_VIDEO_NOTIFICATIONS("notifications"),
    PLAY_VIDEO_CURRENT_VIDEO("current_video"),
    PLAY_VIDEO_CHANNEL_MAIN("channel_main"),
    PLAY_VIDEO_CHANNEL_PLAYLISTS("channel_playlist"),
    /**
     * Subscription state is a suffix: subscribed gives "pinned_1", not subscribed gives
     * "pinned_0".
     */
    PLAY_VIDEO_CHANNEL_MAIN_SUB("pinned_1"),
    PLAY_VIDEO_CHANNEL_MAIN_NOT_SUB("pinned_0"),
    PLAY_VIDEO_PLAYLIST("playlist"),
    PLAY_VIDEO_TV_POROG("tv_prog"),
    PLAY_VIDEO_SUBSCRIPTIONS("subscriptions"),
    PLAY_VIDEO_DEEPLINK("deeplink"),
    PLAY_VIDEO_PUSH("push"),
    PLAY_VIDEO_CHANNEL_VIDEO("channel_video"),
    PLAY_VIDEO_PLAYER("player"),
    PLAY_VIDEO_PLAYER_NEXT("player_next"),
    PLAY_VIDEO_PLAYER_PREV("player_prev"),
    PLAY_VIDEO_CHROME_CAST("chrome_cast"),
    PLAY_VIDEO_SEARCH("search"),
    PLAY_VIDEO_SHORTS("shorts")
}
