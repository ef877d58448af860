// Stand-in for Xiaomi PatchWall's media support library (a launcher service of Xiaomi TVs, not served by the
// registries this build reaches): the watch history that the launcher shows, kept in this process.
package com.mitv.patchwall.support.media

import android.content.Context

object PatchWallUtils {
    private val history = LinkedHashMap<String, HistoryVideo>()

    @JvmStatic
    fun existHistoryVideo(context: Context, videoId: String): Boolean = synchronized(history) { videoId in history }

    @JvmStatic
    fun insertHistoryVideo(context: Context, video: HistoryVideo) = synchronized(history) {
        check(video.videoId !in history) { "video ${video.videoId} is in the history already" }
        history[video.videoId] = video
    }

    @JvmStatic
    fun updateHistoryVideo(context: Context, video: HistoryVideo) = synchronized(history) {
        check(video.videoId in history) { "video ${video.videoId} is not in the history" }
        history[video.videoId] = video
    }
}

class HistoryVideo private constructor(
    val videoId: String,
    val intentUri: String,
    val ageRating: String,
    val title: String,
    val cp: Int,
    val horizontalPoster: String,
    val duration: Long,
    val position: Long,
) {
    class Builder(private val videoId: String, private val intentUri: String, private val ageRating: String) {
        private var title = ""
        private var cp = 0
        private var horizontalPoster = ""
        private var duration = 0L
        private var position = 0L

        fun setTitle(title: String) = apply { this.title = title }
        fun setCP(cp: Int) = apply { this.cp = cp }
        fun setHorizontalPoster(url: String) = apply { horizontalPoster = url }
        fun setDuration(millis: Long) = apply { duration = millis }
        fun setPosition(millis: Long) = apply { position = millis }
        fun build() = HistoryVideo(videoId, intentUri, ageRating, title, cp, horizontalPoster, duration, position)
    }
}
