/*
 * Turns each upstream playlist feed state into the list of resources from its video items and
 * forwards that list downstream.
 */
package ru.renritec.app.ui.fragment.player

import kotlinx.coroutines.flow.FlowCollector
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubecore.model.feeditems.PlaylistVideoFeedItem
import ru.renritec.rutubecore.ui.fragment.video.playlist.PlaylistFeedState

internal class PlaylistResourcesCollector<T>(
    private val collector: FlowCollector<List<RtResourceResult>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Every value must be a PlaylistFeedState; any other type fails this cast and ends
        // collection.
        val feedItems = (value as PlaylistFeedState).content
        // Non-video items are dropped, so a state with no video items still emits an empty list.
        collector.emit(
            feedItems.mapNotNull {
                (it as? PlaylistVideoFeedItem)?.resource
            }
        )
    }
}
