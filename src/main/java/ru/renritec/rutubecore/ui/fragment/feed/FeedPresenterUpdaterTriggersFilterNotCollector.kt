/*
 * Forwards values to a downstream collector, skipping the two success events of MyVideosEvent.
 */
package ru.renritec.rutubecore.ui.fragment.feed

import kotlinx.coroutines.flow.FlowCollector
import ru.renritec.videouploader.core.data.VideosRepository

class FilterNotCollector<T>(
    private val collector: FlowCollector<T>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // T is cast to MyVideosEvent, so any other value type throws ClassCastException here.
        when (value as VideosRepository.MyVideosEvent) {
            is VideosRepository.MyVideosEvent.UploadSucceeded -> {}
            is VideosRepository.MyVideosEvent.ProcessingSucceeded -> {}
            else -> collector.emit(value)
        }
    }
}
