/*
 * Extension helpers over DefaultFeedItem: one copies its resource into a Playlist, with defaults
 * of false and zero for missing flags and counts, and two classify the item by its feed source.
 */
package ru.renritec.app.utils.extensions

import java.util.Locale

import ru.renritec.rutubeapi.network.request.playlist.Playlist
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem

fun DefaultFeedItem.toPlaylist(): Playlist {
    return Playlist(
        resource.id,
        resource.title,
        resource.author,
        resource.createdTs,
        resource.isOfficial ?: false,
        resource.videosCount ?: 0L,
        resource.thumbnailUrl,
        resource.lastModifiedTs,
        resource.kindSignForUser ?: false,
    )
}

val DefaultFeedItem.isCategoryItem: Boolean
    get() {
        // Matches a source name containing the word in any letter case, or the catalog style; a
        // null source gives false.
        return feedSource?.name?.lowercase(Locale.getDefault())?.contains("каталог") == true
                || feedSource?.extraParams?.style == "catalog"
    }

val DefaultFeedItem.isSubscriptionItem: Boolean
    get() = feedSource?.url?.contains("subscription") == true
