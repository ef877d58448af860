/*
 * Wraps a stream of MyVideosEvent so that each collection of it runs the source through
 * FilterNotCollector, forwarding the remaining events in their original order.
 */
package ru.renritec.rutubecore.ui.fragment.feed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.renritec.videouploader.core.data.VideosRepository

/**
 * Не пропускает [VideosRepository.MyVideosEvent.UploadSucceeded] и [VideosRepository.MyVideosEvent.ProcessingSucceeded]
 */
class FilterNot(
    private val flow: Flow<VideosRepository.MyVideosEvent>,
) : Flow<VideosRepository.MyVideosEvent> {

    override suspend fun collect(collector: FlowCollector<VideosRepository.MyVideosEvent>) {
        // Filtering happens per collector, and the source is collected once for each call to
        // collect.
        flow.collect(FilterNotCollector(collector))
    }
}
