/*
 * Predicate for MyVideosEvent that ignores the event and returns the isMyVideosTab flag fixed at
 * construction.
 */
package ru.renritec.rutubecore.ui.fragment.feed

import ru.renritec.videouploader.core.data.VideosRepository

internal class PredicateMuMyVideos(private val isMyVideosTab: Boolean) :
    suspend (VideosRepository.MyVideosEvent) -> Boolean {

    override suspend fun invoke(event: VideosRepository.MyVideosEvent): Boolean = isMyVideosTab
}
