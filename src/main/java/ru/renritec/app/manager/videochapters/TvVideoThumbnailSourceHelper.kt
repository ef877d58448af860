/*
 * Stores the controller's current playback info per video hash each time the player's timeline
 * changes, then passes that hash and the info's lowest-quality URL to the callback. The map also
 * provides durations in seconds.
 */
package ru.renritec.app.manager.videochapters

import ru.renritec.tv.feature.legacyplayer.model.VideoPlaybackInfo
import ru.renritec.tv.feature.legacyplayer.player.controller.IPlayerEmptyListener
import ru.renritec.tv.feature.legacyplayer.player.controller.RenritecPlayerController
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class TvVideoThumbnailSourceHelper(
    val controller: RenritecPlayerController,
    val callback: (videoHash: String, thumbLowestQuality: String?) -> Unit,
) {

    // playback info cached per video hash
    val mapOfInfo = ConcurrentHashMap<String, VideoPlaybackInfo>()

    /**
     * The listener is registered when the helper is built, so every later timeline change
     * refreshes the map.
     */
    init {
        controller.addListener(object : IPlayerEmptyListener() {

            override fun onTimelineChanged(
                duration: Long, bitrate: Int, bitrates: List<Int>?, edge: String, dive: String
            ) {
                super.onTimelineChanged(duration, bitrate, bitrates, edge, dive)
                updatePlaybackImageProcessing()
            }

        })

    }

    /**
     * Returns null if no info is stored for the hash; otherwise it truncates milliseconds to
     * seconds, so 90500 ms gives 90.
     */
    fun getDuration(videoHash: String): Long? {
        return mapOfInfo[videoHash]?.durationMs?.let { TimeUnit.MILLISECONDS.toSeconds(it) }
    }

    fun updatePlaybackImageProcessing() {
        // When the controller has no video, nothing is stored and the callback is not called.
        val video = controller.video ?: return
        val info = controller.currentPlayInfo
        // Replaces any earlier info for the same hash.
        mapOfInfo[video.videoHash] = info

        callback.invoke(video.videoHash, info.lowestQualityUrl)
    }
}
