package ru.renritec.player.ui.gestures.common.zoom

import androidx.compose.ui.geometry.Offset

internal interface PlayerSurfaceZoomGesturesStrategy {
    /**
     * Where the zoomed surface may be moved beyond its bounds.
     */
    sealed interface BoundlessMode

    sealed interface ZoomState {
        /**
         * The surface's offset.
         */
        val centroid: Offset

        fun isZoomed(): Boolean = this is Zoomed

        /**
         * The state after a pinch step: the surface at the offset [newCentroid] gives for this state.
         */
        fun gesture(scaleRange: ClosedFloatingPointRange<Float>, newCentroid: (ZoomState) -> Offset): ZoomState =
            Zoomed(newCentroid(this))

        fun onRelease(): ZoomState = this

        data class Idle(override val centroid: Offset = Offset.Zero) : ZoomState

        data class Zoomed(override val centroid: Offset) : ZoomState

        /**
         * Only two directions exist, so a when over them needs just In and Out.
         */
        enum class ZoomDirection {
            In,
            Out
        }
    }
}
