/*
 * Keeps the player's queue in step with a shared playlist state flow. On init it registers two
 * collectors on that flow. The first runs for non-empty playlists whose current video matches the
 * started one, and fills in the missing previous and next items around it. The second runs
 * whenever the playlist's current video differs from the started one: it sends a seek event and
 * then starts that video.
 */
package ru.renritec.player.plugin.renritec.playlist.player.client

import kotlinx.coroutines.flow.filter
import ru.renritec.multiplatform.core.utils.coroutines.events.SharedEventSender
import ru.renritec.multiplatform.shared.video.playlist.presentation.PlaylistState
import ru.renritec.multiplatform.shared.video.playlist.presentation.PlaylistState.PlaylistVideo
import ru.renritec.player.core.plugin.content.PlayerContentProviderPluginForClient
import ru.renritec.player.plugin.renritec.playlist.RenritecPlaylistContent
import ru.renritec.player.plugin.renritec.playlist.RenritecPlaylistPlayerContentProviderPlugin

class RenritecPlaylistContentProviderPluginForClient :
    PlayerContentProviderPluginForClient<RenritecPlaylistContent>(
        RenritecPlaylistPlayerContentProviderPlugin.PluginIdentifier,
        RenritecPlaylistContent::class.java,
    ) {

    /**
     * Must be assigned before the switching collector receives a state, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var seekByPlaylistEventSender: SharedEventSender<RenritecPlaylistContent>

    override fun onInit() {
        // Добавление в плейер айтемов предыдущего и следующего видео.
        registerCoroutineCollector(
            RenritecGetUrlsForPlaylistUseCase.playlistState.filter { it.playlistVideos.isNotEmpty() }
        ) { state ->
            // Обрабатываем ситуацию, когда появились новые айтемы к предыдущим или следующим видео
            val playlistId = state.playlistInfo.playlistId?.id ?: return@registerCoroutineCollector
            // Without a started video there is no anchor for neighbours, so the state is skipped.
            val videoId = currentSource?.startedVideo ?: return@registerCoroutineCollector
            // Обновляем значения prev и next, только если текущее видео плейлиста совпадает с начатым.
            if (state.playlistInfo.playlistCurrentVideoId == videoId) {
                populatePrevNextItemsIfNeeded(
                    videoId = videoId,
                    playlistId = playlistId,
                    content = state.playlistVideos
                )
            }
        }

        // Процесс переключения видео в плейлисте.
        registerCoroutineCollector(
            RenritecGetUrlsForPlaylistUseCase.playlistState.filter {
                // A null current video id also differs from a started video, so such a state
                // passes this filter.
                it.playlistInfo.playlistCurrentVideoId != currentSource?.startedVideo
            }
        ) { state ->
            val videoId: String? = state.playlistInfo.playlistCurrentVideoId
            val playlistId = state.playlistInfo.playlistId?.id
            // A missing playlist id drops the state before any event is sent or video started.
            val playlistContent = RenritecPlaylistContent(
                playlistId ?: return@registerCoroutineCollector,
                videoId,
            )
            // Событие о переключении видео в плейлисте
            seekByPlaylistEventSender.send(playlistContent)
            // The event is sent before starting, so listeners see the switch first.
            startVideoInternal(playlistContent)
        }
    }

    /**
     * Only adds neighbours the player lacks; existing items next to the current one are kept.
     */
    internal fun populatePrevNextItemsIfNeeded(
        videoId: String,
        playlistId: String,
        content: List<PlaylistVideo>,
    ) {
        // A one-video playlist has no neighbours to add.
        if (content.size == 1) return
        val videoIndex = content.getCurrentVideoIndex(videoId) ?: return

        // With current index 2, items 0 and 1 are removed, leaving the current item first.
        if (videoIndex == 0 && player.hasPreviousMediaItem()) {
            // текущее видео первое в плейлисте, а перед ним в плейере остались айтемы,
            // поэтому удаляем все айтемы до текущего
            player.removeMediaItems(0, player.currentMediaItemIndex)
        }
        // Обновление следующего, когда его нет.
        content.takeIf { !player.hasNextMediaItem() }?.getNextVideo(videoIndex)?.let { nextVideo ->
            addVideoInternal(RenritecPlaylistContent(playlistId, nextVideo.videoId))
        }
        //  Обновление предыдущего, когда его нет
        content.takeIf { !player.hasPreviousMediaItem() }?.getPrevVideo(videoIndex)?.let { prevVideo ->
            addVideoInternal(RenritecPlaylistContent(playlistId, prevVideo.videoId), 0)
        }
    }

    /**
     * Maps indexOfFirst's -1 to null, so an unknown video ends the population early.
     */
    internal fun List<PlaylistVideo>.getCurrentVideoIndex(videoId: String): Int? {
        return this
            .indexOfFirst { it.videoId == videoId }
            .takeIf { it != -1 }
    }

    /**
     * getOrNull returns null past the end: for three videos, index 2 has no next.
     */
    internal fun List<PlaylistVideo>.getNextVideo(videoIndex: Int): PlaylistVideo? {
        return this.getOrNull(videoIndex + 1)
    }

    /**
     * Index 0 asks for -1, which getOrNull turns into null.
     */
    internal fun List<PlaylistVideo>.getPrevVideo(videoIndex: Int): PlaylistVideo? {
        return this.getOrNull(videoIndex - 1)
    }

    /**
     * Public access to the base provider's next content source.
     */
    fun getNextVideoSource(): RenritecPlaylistContent? {
        return getNextContentSource()
    }
}
