package ru.renritec.player.plugin.renritec.video.progress.player

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import ru.renritec.multiplatform.core.utils.coroutines.observe
import ru.renritec.multiplatform.shared.video.progressmanager.manager.VideoProgressManager
import ru.renritec.player.core.plugin.PlayerClientPlugin

/**
 * Плагин проверяет состояние воспроизведения видео и обновляет прогресс просмотра
 */
class RenritecAutoUpdateVideoProgressPluginForClient(
    private val videoProgressManager: VideoProgressManager,
) : PlayerClientPlugin(), Player.Listener {

    private val pluginScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // The observer of the current item; the next item's replaces it.
    private var progressJob: Job? = null

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        // A null item means nothing is playing, so no progress is observed for it.
        mediaItem ?: return
        val videoId = mediaItem.mediaId
        pluginScope.launch {
            observeProgressStateChanged(mediaItem, videoId)
        }
    }

    private suspend inline fun observeProgressStateChanged(
        mediaItem: MediaItem,
        videoId: String
    ) {
        // The live check runs once per item, when it arrives; live items get no observer at all.
        progressJob?.cancel()
        progressJob = player.progressStateChanged
            .takeIf { isNeedUpdateProgress(mediaItem) }
            ?.observe(pluginScope) {
                // Position and duration are read from the player at each emission, not from the
                // media item.
                videoProgressManager.onVideoProgress(
                    videoId = videoId,
                    progressSecond = millisToSeconds(player.contentPosition),
                    durationSecond = millisToSeconds(player.contentDuration)
                )
            }
    }

    // Прогресс не сохраняется для прямых трансляций
    private fun isNeedUpdateProgress(mediaItem: MediaItem): Boolean =
        mediaItem.liveConfiguration == MediaItem.LiveConfiguration.UNSET

    /**
     * Integer division truncates: 1999 ms gives 1 s, and 59 999 ms gives 59 s.
     */
    private fun millisToSeconds(millis: Long): Long = millis / 1000

}
