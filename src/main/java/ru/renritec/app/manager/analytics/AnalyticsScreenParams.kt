/*
 * Gives each analytics screen a numeric id and a type string. Also holds the url constants that
 * the string classifier in AnalyticsScreenParamsKt matches against to tell channel, project,
 * category and playlist screens apart.
 */
package ru.renritec.app.manager.analytics

@Suppress("HttpUrlsUsage")
enum class AnalyticsScreenParams(val screenId: Int, val screenType: String) {
    /**
     * The fallback for any string or fragment that maps to no other screen.
     */
    UNDEFINED(-1, "undefined"),
    MAIN(1, "main"),
    SEARCH(2, "search"),
    VIDEO(3, "video"),
    CHANNEL(4, "channel"),
    PROJECT(5, "project"),
    PLAYLIST(6, "playlist"),
    /**
     * Категории
     */
    CATEGORY_INDEX(7, "category_index"),
    /**
     * Конкретная категория
     */
    CATEGORY(8, "category"),

    CATEGORY_COVERS(9, "category_covers"),

    KIDS(10, "kids"),
    TV(11, "tv"),
    SUBSCRIPTIONS(12, "subscriptions"),

    EXIT(13, "exit"),
    ERROR(14, "error"),


    MY_SUBSCRIPTIONS(15, "my_subscriptions"),
    MY_VIDEOS(16, "my_videos"),
    MY_PAID(17, "my_paid"),
    MY_HISTORY(18, "my_history"),
    AUTH(19, "auth"),
    SPORT(20, "sport"),
    MY_PLAYLIST(21, "my_playlist");

    companion object {
        const val KIDS_URL = "https://renritec.ru/api/feeds/kids"
        const val TV_LIVE_URL = "https://renritec.ru/api/feeds/live_smarttv"
        const val CHANNEL_URL = "https://renritec.ru/api/video/person/"
        const val PROJECT_URL = "https://renritec.ru/api/metainfo/tv/"
        /**
         * This is a prefix of CATEGORY_INDEX_URL, so a contains check against it also matches
         * category index urls.
         */
        const val CATEGORY_CARDS_URL = "https://renritec.ru/api/feeds/"
        const val CATEGORY_INDEX_URL = "https://renritec.ru/api/feeds/smart_category"
        const val MY_PLAYLIST_URL = "https://renritec.ru/api/metainfo/playlist/favorite/"
    }
}
