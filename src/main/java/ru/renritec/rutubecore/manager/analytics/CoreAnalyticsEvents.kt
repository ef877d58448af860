/*
 * Nests enums under holder objects, and each enum constant carries one fixed string in a property.
 * The objects hold no state or methods; they only group the enums by player event or by source.
 * Callers read the string from the property, not from the constant's name. The same string can
 * appear in more than one enum, for example "plst" in three of them.
 */
package ru.renritec.rutubecore.manager.analytics

object CoreAnalyticsEvents {
    object PlayerEvent {
        object BackGroundPlayerReturnEvent {
            /**
             * Unlike the other values here, both typeName values are uppercase. The property is
             * declared nullable, yet every constant passes a non-null string.
             */
            enum class PlayerType(
                val typeName: String?
            ) {
                PIP("PIP"),
                BG("BG")
            }
        }

        object BackgroundPlayerExitEvent {
            enum class State(
                val stateName: String?
            ) {

                APP("app"),

                BACKGROUND("background")
            }
        }

        object PlayVideoEndScreenEvent {
            enum class Actions(
                val actionName: String?
            ) {
                SHOW("show"),
                CANCEL("cancel"),
                NEXT("next"),
                AUTO("auto")
            }
        }
    }

    object Sources {
        /**
         * UNKNOWN ("unknown") is the only catch-all here; ToChannelNavigateSource.SOURCE_UNKNOWN
         * uses the same string.
         */
        enum class ChannelNavigationSub(
            val subName: String?
        ) {
            MAIN("main"),
            VIDEO("video"),
            INFORMATION("info"),
            PLAYLISTS("plst"),
            UNKNOWN("unknown")
        }

        /**
         * Every sourceName in this enum differs from the others, so a lookup by value finds at
         * most one constant. "tab_video" and "history" also appear in other enums, so a value
         * alone does not say which enum it came from.
         */
        enum class PlayVideoSource(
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
             * The channel's pinned video gets "pinned_1" when the viewer is subscribed and
             * "pinned_0" when not.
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

        enum class StreamNavigationSub(
            val subName: String?
        ) {
            LIVE("live"),
            BROADCAST("broadcast")
        }

        /**
         * Two values are Russian words, while the others are "history" and "Shorts". Compare them
         * exactly, without assuming an alphabet or letter case.
         */
        enum class SubmenuEventSource(
            val sourceName: String
        ) {

            SUBSCRIPTIONS("Подписки"),

            WATCH_LATER("Смотреть позже"),

            WATCH_HISTORY("history"),

            SHORTS("Shorts");
        }

        /**
         * OTHER ("other") covers every place without its own constant; WatchLaterSource uses the
         * same string.
         */
        enum class SubscriptionsSource(
            val sourceName: String
        ) {
            SUBSCRIPTION_FROM_VIDEO("video"),
            SUBSCRIPTION_FROM_CHANNEL("channel"),
            SUBSCRIPTION_FROM_SEARCH("search"),
            SUBSCRIPTION_FROM_PLAYLIST("plst"),
            OTHER("other")
        }

        enum class ToChannelNavigateSource(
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

        enum class WatchLaterSource(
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
    }
}
