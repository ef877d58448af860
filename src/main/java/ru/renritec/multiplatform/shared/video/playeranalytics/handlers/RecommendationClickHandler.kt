/*
 * Reports a click on a recommendation. processEvent launches a coroutine in the supplied scope.
 * That coroutine collects six string parameters from the click event and sends them, together with
 * the stat, through the sender.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.handlers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.renritec.multiplatform.shared.video.playeranalytics.models.PlayerStat
import ru.renritec.multiplatform.shared.video.playeranalytics.sender.PlayerStatSender

/**
 * Обработчик события клика на рекомендации
 */
internal class RecommendationClickHandler(
    private val stat: PlayerStat,
    private val playerStatSender: PlayerStatSender,
) : AbstractStatEventHandler<PlayerEvent.RecommendationClick>(stat, playerStatSender) {

    /**
     * Does not wait for the send, which happens later inside the launched coroutine.
     */
    override fun processEvent(scope: CoroutineScope) {
        scope.launch {
            playerStatSender.send(stat, provideCustomParams())
        }
    }

    override suspend fun provideCustomParams(): Map<String, String> {
        // videoFeedPosition is the only value converted with toString; the other five are used as
        // they are, and the keys mix from_ and rec_ prefixes.
        return mapOf(
            "from_type" to event.from.type,
            "from_videoId" to event.from.videoId,
            "from_video_feed_position" to event.videoFeedPosition.toString(),
            "from_rec_data_name" to event.recDataName,
            "rec_data_source" to event.recDataSource,
            "rec_track_id" to event.recTrackId,
        )
    }
}
