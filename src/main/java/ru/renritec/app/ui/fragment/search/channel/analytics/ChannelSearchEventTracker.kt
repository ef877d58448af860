/*
 * Contract for channel search analytics: voice search start and stop, a click on a result video,
 * and the outcome of a search, each tagged with the channel's author id.
 */
package ru.renritec.app.ui.fragment.search.channel.analytics

import ru.renritec.app.ui.fragment.search.channel.SearchFrom
import ru.renritec.rutubecore.model.feeditems.FeedItem

interface ChannelSearchEventTracker {
    fun sendStartVoiceSearchEvent(authorId: String?)
    fun sendStopVoiceSearchEvent(authorId: String?)
    fun sendVideoClickEvent(
        videoId: String?,
        position: Int?,
        authorId: String?,
        searchString: String,
        searchFrom: SearchFrom,
    )

    fun sendOnSearchResultsEvent(
        videos: List<FeedItem>?,
        authorId: String?,
        searchString: String,
        searchFrom: SearchFrom,
    )
}
