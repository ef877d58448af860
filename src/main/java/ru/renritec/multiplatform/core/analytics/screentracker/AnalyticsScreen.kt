/*
 * Gives each app screen a path-like name for analytics: objects have fixed names, and classes
 * build theirs from an id. The companion's resolve picks a screen from a page url, a numeric tab
 * index and an optional slug. It tests channel tabs first, then url patterns, and falls back to
 * SimpleScreen. Every screen owns a mutable childScreens list, which SimpleScreen reads when it
 * has no slug of its own.
 */
package ru.renritec.multiplatform.core.analytics.screentracker

import ru.renritec.analytics.core.utils.parseChannelId
import ru.renritec.analytics.core.utils.parseFeedId
import ru.renritec.analytics.core.utils.parsePlaylistId

sealed class AnalyticsScreen {

    /**
     * The list is mutable and held per instance, so for an object screen it is one list shared by
     * every use of that screen.
     */
    val childScreens = mutableListOf<AnalyticsScreen>()

    /**
     * It is nullable because a SimpleScreen may have neither a slug nor a child screen.
     */
    abstract val screenName: String?

    class ChannelSearchResults(
        channelId: String,
    ) : AnalyticsScreen() {
        private val screenId = "ChannelSearchResults"
        // For channelId "abc" this gives "/channel/abc/search".
        override val screenName = "/channel/$channelId/search"
    }

    object SearchResults : AnalyticsScreen() {
        private val screenId = "SearchResults"
        /**
         * SearchResults and Search both report "/search", so analytics cannot tell them apart by
         * name.
         */
        override val screenName = "/search"
    }

    class Playlist(
        val playlistId: String,
        private val isFromChannel: Boolean = false,
    ) : AnalyticsScreen() {
        private val screenId = "Playlist"
        override val screenName: String = "/plst/$playlistId"
    }

    class Playlists(
        val channelId: String? = null
    ) : AnalyticsScreen() {
        private val screenId = "Playlists"
        /**
         * A null channelId gives the user's own playlists; resolve passes an id parsed from the
         * slug for channel tab 2 and passes no id for user or favorite playlist urls.
         */
        override val screenName: String = if (channelId == null) "/my/playlists" else "/channel/$channelId/playlists"

        companion object
    }

    class Videos(
        private val contentListId: String
    ) : AnalyticsScreen() {
        private val screenId = "Videos"
        /**
         * When resolve cannot parse a feed id it passes "", which gives "/tags/video/".
         */
        override val screenName: String = "/tags/video/$contentListId"
    }

    object MainTv : AnalyticsScreen() {
        private val screenId = "MainTv"
        override val screenName = "/"
    }

    object Search : AnalyticsScreen() {
        private val screenId = "Search"
        override val screenName = "/search"
    }

    object Profile : AnalyticsScreen() {
        private val screenId = "Profile"
        override val screenName = "/profile"
    }

    object Authorization : AnalyticsScreen() {
        private val screenId = "Authorization"
        override val screenName = "/profile/authorization"
    }

    object Exit : AnalyticsScreen() {
        private val screenId = "Exit"
        override val screenName = "/exit"
    }

    object Catalog : AnalyticsScreen() {
        private val screenId = "Catalog"
        override val screenName = "/categories"
    }

    object Own : AnalyticsScreen() {
        private val screenId = "Own"
        override val screenName = "/moe"
    }

    object WatchHistory : AnalyticsScreen() {
        private val screenId = "WatchHistory"
        override val screenName = "/my/history"
    }

    object FeedsShorts : AnalyticsScreen() {
        private val screenId = "FeedsShorts"
        override val screenName = "/feeds/shorts"
    }

    object WatchLater : AnalyticsScreen() {
        private val screenId = "WatchLater"
        override val screenName = "/my/future"
    }

    object PaidSubscriptions : AnalyticsScreen() {
        private val screenId = "PaidSubscriptions"
        override val screenName = "/profile/paid_subscriptions"
    }

    class SimpleScreen(
        private val screenId: String,
        private val screenSlug: String? = null,
        private val isFromCatalog: Boolean = false
    ) : AnalyticsScreen() {
        /**
         * The name is recomputed on each read, so it follows later changes to childScreens. With
         * no slug and children [Profile] it returns "/profile"; with no slug and no children it
         * returns null.
         */
        override val screenName: String?
            get() = screenSlug ?: childScreens.lastOrNull()?.screenName
    }

    object SubscriptionsTv : AnalyticsScreen() {
        private val screenId = "SubscriptionsTv"
        override val screenName = "/my/subscriptions"
    }

    /**
     * Channel, Player, ReportForm and Terms only group screens; they do not extend AnalyticsScreen
     * themselves.
     */
    object Channel {
        class Main(
            private val channelId: String?,
        ) : AnalyticsScreen() {
            private val screenId = "ChannelMain"
            override val screenName = "/channel/${channelId}"
        }

        class Video(
            private val channelId: String?,
        ) : AnalyticsScreen() {
            private val screenId = "ChannelVideo"
            override val screenName = "/channel/${channelId}/videos"
        }

        class About(
            private val channelId: String?,
        ) : AnalyticsScreen() {
            private val screenId = "ChannelAbout"
            override val screenName = "/channel/${channelId}/about"
        }
    }

    object Player {
        class Live(
            videoId: String,
        ) : AnalyticsScreen() {
            /**
             * Live and Video share the screenId "Player", so only screenName tells them apart.
             */
            private val screenId = "Player"
            override val screenName = "/live/video/$videoId"
        }

        class Video(
            videoId: String,
        ) : AnalyticsScreen() {
            private val screenId = "Player"
            override val screenName = "/video/$videoId"
        }
    }

    object ReportForm {
        object IndividualEntity : AnalyticsScreen() {
            private val screenId = "IndividualReportForm"
            override val screenName = "/forms/form/fiz_lico"
        }

        object LegalEntity : AnalyticsScreen() {
            private val screenId = "LegalReportForm"
            override val screenName = "/forms/form/ur_lico"
        }
    }

    object Terms {
        object AboutUs : AnalyticsScreen() {
            private val screenId = "AboutUsTerms"
            override val screenName = "/profile/legal_information/about_company"
        }

        object LegalInformation : AnalyticsScreen() {
            private val screenId = "LegalInformationTerms"
            override val screenName = "/profile/legal_information/legal"
        }

        object Privacy : AnalyticsScreen() {
            private val screenId = "PrivacyTerms"
            override val screenName = "/profile/legal_information/privacy"
        }

        object UserAgreement : AnalyticsScreen() {
            private val screenId = "UserAgreementTerms"
            override val screenName = "/profile/legal_information/agreement"
        }
    }

    companion object {
        /**
         * Maps a page url, its tab index and slug to the analytics screen it belongs to.
         */
        fun resolve(url: String, screenId: Long, slug: String? = null, parentScreen: AnalyticsScreen? = null): AnalyticsScreen {
            return when {
                // A channel tab needs a slug containing "/channel/" and a screenId from 0 to 3. A
                // channel slug with any other index falls through to the url checks. For example,
                // screenId 2 with slug "/channel/42" gives Playlists with the id parsed from the
                // slug.
                slug?.contains("/channel/") == true && screenId == 0L -> Channel.Main(slug.parseChannelId())
                slug?.contains("/channel/") == true && screenId == 1L -> Channel.Video(slug.parseChannelId())
                slug?.contains("/channel/") == true && screenId == 2L -> Playlists(slug.parseChannelId())
                slug?.contains("/channel/") == true && screenId == 3L -> Channel.About(slug.parseChannelId())
                // Custom playlists are checked before the user/favorite case, and this branch
                // always marks the playlist as not from a channel.
                url.contains("/playlist/custom/") -> {
                    val playlistId = url.parsePlaylistId()
                    Playlist(playlistId, isFromChannel = false)
                }
                url.contains("/playlist/user/") || url.contains("/playlist/favorite/") -> Playlists()
                url.contains("/tags/video/") -> {
                    val contentListId = url.parseFeedId()
                    Videos(contentListId ?: "")
                }
                // The shorts checks must come before the plain history check, or a history url
                // carrying the shorts marker would become WatchHistory.
                url.isSubscriptionsUrl() && url.isShortsUrl() -> FeedsShorts
                url.contains("/video/history") && url.isShortsUrl() -> FeedsShorts
                // Anything unmatched becomes a SimpleScreen named by the slug, with the decimal
                // screenId as its id; a subscriptions url without the shorts marker ends up there
                // too.
                url.contains("/video/history") -> WatchHistory
                else -> SimpleScreen(screenId = screenId.toString(), screenSlug = slug)
            }
        }

        /**
         * This is a plain substring test, so the marker matches anywhere in the url, query string
         * included.
         */
        fun String.isShortsUrl(): Boolean {
            return contains("origin_type=rshorts")
        }

        fun String.isSubscriptionsUrl(): Boolean {
            // Both the singular and the plural path forms count as subscriptions.
            return contains("subscription/video") || contains("subscriptions/videos")
        }
    }

}
