package ru.renritec.player.ui.gestures.common.zoom

internal interface PlayerSurfaceZoomGesturesStrategy {
    sealed interface ZoomState {
        /**
         * Only two directions exist, so a when over them needs just In and Out.
         */
        enum class ZoomDirection {
            In,
            Out
        }
    }
}
