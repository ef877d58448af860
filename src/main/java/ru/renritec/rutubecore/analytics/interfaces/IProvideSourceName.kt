/*
 * Maps a screen's tab, its loader and an optional channel type to the SourceFrom value that
 * analytics reports. resolveSourceFrom checks in a fixed priority: a null tab gives Unknown, then
 * a notification loader, then any channel type. Otherwise it tries tab predicates, slugs and
 * types, and last the loader's first source URL. The two String helpers test that URL:
 * containsUrlCategory compares path endings after adding missing trailing slashes, and isShortsUrl
 * looks for feed or history paths tagged with an rshorts origin.
 */
package ru.renritec.rutubecore.analytics.interfaces

import android.net.Uri

import ru.renritec.common.navigation.args.SourceFrom
import ru.renritec.rutubeapi.network.utils.ChannelType
import ru.renritec.rutubecore.model.tab.Tab
import ru.renritec.rutubecore.network.tab.main.ITabLoader
import ru.renritec.rutubecore.network.tab.main.MyUploadsTabLoader
import ru.renritec.rutubecore.network.tab.main.NotificationTabLoader

/**
 * Implementers expose the source that their screen's analytics events are attributed to.
 */
interface IProvideSourceName {
    val sourceFrom: SourceFrom
}

/**
 * Branches are tried top to bottom and the first match wins, so outside channels a tab that passes
 * both isMainAllTab and isPlaylistTab resolves to Main, not Playlist.
 */
fun IProvideSourceName.resolveSourceFrom(
    tab: Tab?,
    tabLoader: ITabLoader?,
    channelType: ChannelType?,
): SourceFrom {
    // With no loader or no sources the URL is an empty string, which none of the URL checks below
    // match.
    val url = tabLoader?.sources?.firstOrNull()?.url ?: ""
    // A null tab yields Unknown even when the loader is a NotificationTabLoader, because this
    // check comes before the when.
    if (tab == null) return SourceFrom.Unknown()
    return when {
        tabLoader is NotificationTabLoader -> SourceFrom.Notifications
        // Any non-null channel type marks a channel screen; a channel tab that matches none of the
        // three predicates is reported as VIDEOS.
        channelType != null -> {
            when {
                tab.isInfoTab() -> SourceFrom.Channel(SourceFrom.Channel.ChannelTab.INFO)
                tab.isMainAllTab() -> SourceFrom.Channel(SourceFrom.Channel.ChannelTab.MAIN)
                tab.isPlaylistTab() -> SourceFrom.Channel(SourceFrom.Channel.ChannelTab.PLAYLISTS)
                else -> SourceFrom.Channel(SourceFrom.Channel.ChannelTab.VIDEOS)
            }
        }
        else -> {
            when {
                tab.isCatalogTab() -> SourceFrom.Catalog
                tab.isMainAllTab() -> SourceFrom.Main
                tab.isProfileTab() -> SourceFrom.Profile
                tab.isPlaylistTab() -> SourceFrom.Playlist
                tab.isBubbleTab() -> SourceFrom.Bubble(tab.name)
                tab.isWatchHistoryTab() -> SourceFrom.History
                tab.slug == "top" -> SourceFrom.Top
                tab.slug == "stream" -> SourceFrom.Streams
                tab.slug == "broadcast" -> SourceFrom.TVBroadcasts
                tab.type == Tab.TabType.SEARCH -> SourceFrom.Search
                tab.type == Tab.TabType.SUBSCRIPTIONS -> SourceFrom.Subscriptions
                // The URL checks come after every tab-based check, so a tab already matched by
                // predicate, slug or type never reaches them.
                url.isShortsUrl() -> SourceFrom.Shorts
                url.containsUrlCategory("/playlist/future/") -> SourceFrom.WatchLater
                // A MyUploadsTabLoader counts as owner videos even when its URL lacks the person
                // path.
                url.containsUrlCategory("/video/person/") || tabLoader is MyUploadsTabLoader -> SourceFrom.OwnerVideos
                else -> SourceFrom.Unknown()
            }
        }
    }
}

/**
 * Only a suffix match: "api/playlist/future" becomes "api/playlist/future/" and matches
 * "/playlist/future", but "api/playlist/future/12" or a URL with a query string after the category
 * does not.
 */
fun String.containsUrlCategory(category: String): Boolean {
    val url = this
    val source = if (url.endsWith("/")) url else "$url/"
    return source.endsWith(if (category.endsWith("/")) category else "$category/")
}

fun String.isShortsUrl(): Boolean {
    val sourceUrl = Uri.parse(this) ?: return false

    // Shorts come from subscription feeds or watch history with the rshorts origin
    val isShortsPath = sourceUrl.path?.contains("subscription/video") == true ||
            sourceUrl.path?.contains("subscriptions/videos") == true ||
            sourceUrl.path?.contains("video/history") == true

    // Both parts are required: "…/subscription/video?origin_type=rshorts" is shorts, while the
    // same path with no origin_type or another value is not.
    return isShortsPath && sourceUrl.getQueryParameter("origin_type") == "rshorts"
}
