/*
 * Lists the TV app's analytics events, each bound to an event name string exposed as eventName.
 * eventName returns the string and not the constant name, so renaming a constant keeps the string,
 * while editing a string changes what eventName returns. Most strings are the constant name in
 * lower case, and the exceptions are noted below.
 */
package ru.renritec.app.manager.analytics.models

enum class TvAnalyticsEventsEnum(val eventName: String) {
    DEEPLINK("deeplink"),
    INSTALL("install"),
    SCREEN_SHOW("screen_show"),
    BANNER_MAIN("banner_main"),
    MAIN_NAVIGATION("main_navigation"),
    MAIN_SCREEN("main_screen"),
    SEARCH("search"),
    SEARCH_RECENT("search_recent"),
    SEARCH_RECOMMENDATION("search_recommendation"),
    NAVIGATION_CATEGORY("navigation_category"),
    FAST_FILTER("fast_filter"),
    AUTHORIZATION("authorization"),
    PERSONAL_ACCOUNT("personal_account"),
    SUBSCRIPTION("subscription"),
    SUBSCRIBE("subscribe"),
    READ_ALL("read_all"),
    PLAY_VIDEO("play_video"),
    PLAYER_RECOMMENDATION("player_recommendation"),
    PLAYER_PLAYLIST("player_playlist"),
    PLAYER_CHANNEL_ICON("player_channel_icon"),
    PLAYER_QUALITY_CHANGE("player_quality_change"),
    PLAYER_PLAY_PAUSE("player_play_pause"),
    PLAYER_REWIND("player_rewind"),
    PLAYER_SUBTITLES("player_subtitles"),
    /**
     * Here and on the next line, the string differs from the constant name: "button_off_ad" and
     * "popup_continue_start_again".
     */
    PLAYER_ADVERT_DISABLE("button_off_ad"),
    PLAYER_CONTINUE_SCREEN("popup_continue_start_again"),
    PLAYER("player"),
    ENDSCREEN("endscreen"),
    PLAY_ITEM("play_item"),
    SESSION("session"),
    ERROR("error"),
    BUTTON_MORE("button_more"),
    PLAYLIST("playlist"),
    BUTTON_LIKE("button_like"),
    CHANNEL("channel"),
    COMPLAIN("complain"),
    LEAVE_APP("leave_app"),
    SEARCH_CHANNEL("search_channel"),

    /**
     * Отправка события о нажатии на кнопку "Соглашения"
     */
    USER_AGREEMENT_CLICK("click_legal_info"),
    /**
     * The USER_AGREEMENT_ prefix is not part of these strings, and each constant maps to its own
     * bare name.
     */
    USER_AGREEMENT_ABOUT_US("about_us"),
    USER_AGREEMENT_TERMS_OF_USE("user_agreement"),
    USER_AGREEMENT_CONFIDENTIALITY("confidentiality"),
    USER_AGREEMENT_LEGAL_INFORMATION("legal_info"),

    MAIN_PLAYLIST("main_playlist"),
    PLAYLIST_SAVE("playlist_save"),
    PLAYLIST_COMPLAIN("playlist_complain"),
    PLAYLIST_DELETE("playlist_delete"),
    POPUP_DELETE("popup_delete"),

    PLAYLISTS_SCREEN("playlists_screen"),
    SEASON_BUTTON("season_button"),

    EPISODE_FEED("episode_feed"),

    /**
     * The string is singular, "onboarding_subscription", while the constant name is plural.
     */
    ONBOARDING_SUBSCRIPTIONS("onboarding_subscription")
}
