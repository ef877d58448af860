package ru.renritec.multiplatform.shared.video.playlist.analytics

import ru.renritec.multiplatform.shared.video.playlist.presentation.PlaylistState

/**
 * Плейлист: аналитика целиком.
 * */
internal abstract class PlaylistFeatureTracker {

    abstract fun trackItems(items: List<PlaylistState.PlaylistVideo>)

    /**
     * The visible range on each scroll change; lastVisibleIndex is null when nothing is laid out.
     */
    abstract fun trackScroll(firstVisibleIndex: Int, lastVisibleIndex: Int?, isScrollInProgress: Boolean)
}
