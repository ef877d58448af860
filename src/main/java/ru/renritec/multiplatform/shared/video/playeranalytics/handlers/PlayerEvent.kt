package ru.renritec.multiplatform.shared.video.playeranalytics.handlers

/**
 * Player events that send a stat of their own, with what each one tells.
 */
internal sealed interface PlayerEvent {
    data class Zoom(val newX: Float, val newY: Float, val width: Int, val height: Int) : PlayerEvent

    data class RecommendationClick(
        val from: From,
        val videoFeedPosition: Int,
        val recDataName: String,
        val recDataSource: String,
        val recTrackId: String,
    ) : PlayerEvent {
        data class From(val type: String, val videoId: String)
    }

    data class RecommendationPause(val type: String, val reason: String, val lifeCycle: Int, val pauseCycle: Int) : PlayerEvent

    data object StatEnd : PlayerEvent
}
