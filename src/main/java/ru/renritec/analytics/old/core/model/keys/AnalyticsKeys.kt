/*
 * Lists the parameter keys of the older analytics layer. Each constant carries in stringName the
 * literal key text that is emitted. The constant name and that text usually match in lower snake
 * case, but not always.
 */
package ru.renritec.analytics.old.core.model.keys

/**
 * stringName is the only data a constant holds, so renaming a constant changes nothing in emitted
 * data, while editing stringName changes the key that reports receive.
 */
enum class AnalyticsKeys(val stringName: String) {
    SESSION_ID(stringName = "session_id"),
    SESSION_TIME(stringName = "session_time"),
    CID("cid"),
    USER_ID("user_id"),
    DEVICE_MANUFACTURER("device_manufacturer"),
    DEVICE_MODEL("device_model"),
    OS_NAME("os_name"),
    OS_VERSION("os_version"),

    REFERER(stringName = "referer"),
    ACTION(stringName = "action"),
    AUTH(stringName = "auth"),
    SCREEN_NAME("screen_name"),
    SCREEN_ID("screen_id"),
    SCREEN_TYPE("screen_type"),
    BANNER_POSITION("banner_position"),
    BANNER_ID("banner_id"),
    BANNER_NAME(stringName = "banner_name"),
    TAB_TITLE(stringName = "tab_title"),
    TAB_ID(stringName = "tab_id"),
    SEARCH_WORD(stringName = "search_word"),
    LIST_ID(stringName = "list_id"),
    LIST_NAME(stringName = "list_name"),
    LIST_POSITION(stringName = "list_position"),
    RESULT(stringName = "result"),
    VIDEO_ID(stringName = "video_id"),
    /**
     * The text puts "source" first, so searching emitted data for "video_source" will not find
     * this key; the same goes for VIDEO_SOURCE_ID below.
     */
    VIDEO_SOURCE(stringName = "source_video"),
    VIDEO_SOURCE_ID(stringName = "source_video_id"),
    STREAM(stringName = "stream"),
    FROM(stringName = "from"),
    CHANNEL_ID(stringName = "channel_id"),
    CHANNEL_NAME(stringName = "channel_name"),
    PAYED(stringName = "payed"),
    /**
     * Word order is reversed here too: QUALITY_OLD emits "old_quality" and QUALITY_NEW emits
     * "new_quality".
     */
    QUALITY_OLD(stringName = "old_quality"),
    QUALITY_NEW(stringName = "new_quality"),
    INTERVAL(stringName = "interval"),
    PLAY_TIME(stringName = "play_time"),
    ERROR_NAME("error_name"),
    ERROR_NUM("error_num"),
    ITEM_ID(stringName = "item_id"),
    ITEM_NAME(stringName = "item_name"),
    BUTTON(stringName = "button"),
    BUTTON_NAME(stringName = "button_name"),
    TYPE(stringName = "type"),

    // собственно говоря, как мы пришли в приложение
    DEEPLINK_SOURCE("deeplink_source"),
    DEEPLINK_URL("deeplink_url"),
    APP_VERSION("app_version"),
    TAB_POSITION("tab_position"),
    PLAYLIST_ID("playlist_id"),
    USED_SUGGEST_FLG("used_suggest_flg"),
    LINK("link"),
    REASON("reason"),
    CLICKED_VIDEO("clicked_video"),

    SEASON("season"),
    /**
     * Last constant with no trailing separator; a new constant added after it needs a comma here.
     */
    EPISODE("episode")
}
