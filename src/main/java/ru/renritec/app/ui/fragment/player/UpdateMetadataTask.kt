/*
 * Publishes the current video's playback progress to the TV launcher's watch-next list, then
 * reposts itself on the fragment's view every ten seconds. Each run reads duration and position
 * from the presenter, builds metadata from a copy of the current video, and then either removes or
 * upserts the entry.
 */
package ru.renritec.app.ui.fragment.player

import android.net.Uri
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.app.ui.view.PostSafeAttachListener
import ru.renritec.tv.feature.watchnext.TvLauncherUtils
import ru.renritec.tv.feature.watchnext.TvMediaMetadata

class UpdateMetadataTask(private val fragment: PlayerFragment) : Runnable {

    /**
     * Kept so that the next run can unregister the previous listener before adding a new one.
     */
    private var attachListener: PostSafeAttachListener? = null

    override fun run() {
        // Once the fragment has no view, the cycle ends, because nothing is posted again.
        if (fragment.view == null) {
            return
        }
        val duration = fragment.playerPresenter?.contentDurationMs?.get() ?: 0L
        val position = fragment.playerPresenter?.contentPositionMs?.get() ?: 0L
        val video = fragment.playerPresenter?.let { RtVideo.getCopy(it.playerController.video) }
        // A video counts as watched once more than 95% of it has been played
        val isCompleted = duration > 0 && position > duration * 0.95

        if (video != null) {
            val metadata = TvMediaMetadata(
                id = video.videoHash,
                title = video.title ?: "",
                description = video.author,
                duration = duration,
                position = position,
                posterArtUri = video.previewUrl?.let { Uri.parse(it) },
                intentUri = ""
            )

            // Example: with a duration of 600000 and a position of 580000, the position exceeds
            // 570000, so the entry is removed. When new-generation recommendations are
            // unavailable, neither branch runs.
            when {
                TvLauncherUtils.isNewGenerationRecommendations() && isCompleted -> TvLauncherUtils.removeFromWatchNext(fragment.requireContext(), metadata)
                TvLauncherUtils.isNewGenerationRecommendations() && !isCompleted -> TvLauncherUtils.upsertWatchNext(fragment.requireContext(), metadata)
            }
        }

        fragment.view?.let { fragmentView ->
            attachListener?.let { fragmentView.removeOnAttachStateChangeListener(it) }
            // The task posts itself, so the fragment's removeCallbacks on pause reaches this post.
            fragmentView.postDelayed(this, 10 * 1000L)
            val listener = PostSafeAttachListener(fragmentView, this)
            attachListener = listener
            fragmentView.addOnAttachStateChangeListener(listener)
        }
    }
}
