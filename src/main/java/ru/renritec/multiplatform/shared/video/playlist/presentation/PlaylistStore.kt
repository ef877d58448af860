/*
 * Keeps a shared PlaylistState flow in step with the playlist repository and its paginator.
 * Initialization finds a provider that supports the playlist id, installs that provider's
 * paginator on the repository and fetches the playlist info. It then loads content either up to
 * the starting video or from the first page. Each successful load ends in
 * recalculatePlaylistState, which rebuilds the item list, the video count and the current
 * position. Failures only clear loading flags and set failure flags, so items already shown stay.
 */
package ru.renritec.multiplatform.shared.video.playlist.presentation

import java.util.concurrent.CancellationException

import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

import ru.renritec.multiplatform.core.resources.MR
import ru.renritec.multiplatform.core.resources.ResourcesProvider
import ru.renritec.multiplatform.shared.video.playlist.data.PlaylistRepository
import ru.renritec.multiplatform.shared.video.playlist.domain.PlaylistId
import ru.renritec.multiplatform.shared.video.playlist.presentation.utils.getIndexByVideoId
import ru.renritec.multiplatform.shared.video.playlist.presentation.utils.toUIPlaylistVideos

/**
 * The class keeps no fields of its own beyond these; the paginator stored on the repository
 * carries the paging position between calls.
 */
internal class PlaylistStore(
    private val playlistRepository: PlaylistRepository,
    private val resourcesProvider: ResourcesProvider,
    private val viewStateFlow: MutableStateFlow<PlaylistState>,
) {
    suspend fun loadMore() {
        // On success the full recalculation also clears isLoadingNextPage; on failure only that
        // flag is reset and the loaded videos are kept.
        playlistRepository.playlistPaginator.loadNext()
            .onSuccess { recalculatePlaylistState() }
            .onFailure {
                viewStateFlow.update {
                    it.copy(isLoadingNextPage = false)
                }
            }
    }

    /**
     * Cancellation is rethrown first so that a cancelled coroutine stops here and is not shown as
     * a failed content fetch; the later onFailure sees only other errors.
     */
    suspend fun selectVideo(videoId: String) {
        playlistRepository.loadContentToVideo(videoId)
            .onFailure { error ->
                if (error is CancellationException) throw error
            }.onSuccess {
                recalculatePlaylistState()
            }.onFailure {
                viewStateFlow.update { oldState ->
                    oldState.copy(isFetchingContent = false, isFetchContentFailed = true)
                }
            }
    }

    private suspend fun recalculatePlaylistState() {
        val paginator = playlistRepository.playlistPaginator
        // Wait until no page is being fetched
        val currentState = paginator.stateAsFlow.first { !it.isFirstPageFetching && !it.isNextPageFetching }
        // Duplicate video ids are dropped, so the count and position below refer to this
        // deduplicated list.
        val currentItems = currentState.getItemsWithoutRepetitions { it.videoId }
        viewStateFlow.update {
            val currentVideoId = it.playlistInfo.playlistCurrentVideoId
            // For mixed-author playlists the author is the one on the current video's item; it is
            // null if that video is not among the loaded items.
            val currentAuthorName = if (it.playlistInfo.playlistId?.willBeContentFromDifferentAuthors == true) {
                currentItems.firstOrNull { item -> item.videoId == currentVideoId }?.authorName
            } else {
                it.playlistInfo.playlistAuthorName
            }
            // The stored total is kept only while more pages exist. For example, a total of 40
            // with 20 loaded stays 40, but once the last page is loaded with 38 unique items it
            // becomes 38. The current number is 1-based, so index 0 shows as 1.
            it.copy(
                isLoadingNextPage = false,
                isFetchingContent = false,
                isFetchContentFailed = false,
                playlistInfo = it.playlistInfo.copy(
                    playlistVideoCount = it.playlistInfo.playlistVideoCount
                        .run { this?.takeIf { paginator.hasNext() } }
                        ?: currentItems.count(),
                    playlistAuthorName = currentAuthorName,
                    playlistCurrentVideoId = currentVideoId,
                    playlistCurrentVideoNumber = currentVideoId?.let { videoId ->
                        currentItems.getIndexByVideoId(videoId)?.plus(1)
                    },
                ),
                playlistVideos = currentItems.toUIPlaylistVideos().toImmutableList()
            )
        }
    }

    private suspend fun startInitializingPlaylistProcess(playlistId: PlaylistId, startedVideo: String?) {
        // The first provider that accepts the id wins. With none, the whole state is replaced,
        // which drops any earlier playlist info.
        val provider = playlistRepository.playlistProviders.find { it.isPlaylistSupported(playlistId) }
        if (provider == null) {
            viewStateFlow.update {
                PlaylistState(isPlaylistNotAvailable = true)
            }
            return
        } else {
            // The default localized name and the starting video are shown until the real info
            // arrives.
            viewStateFlow.update {
                it.copy(
                    isInitializing = true,
                    playlistInfo = PlaylistState.PlaylistInfo(
                        playlistId = playlistId,
                        playlistName = resourcesProvider.getString(MR.strings.playlist_default_name),
                        playlistCurrentVideoId = startedVideo,
                    )
                )
            }
        }
        // This must be set before getPlaylistInfo, loadMore or selectVideo run, because they all
        // use the repository's paginator.
        playlistRepository.playlistPaginator = provider.createPaginator(playlistId)
        val playlistInfo = playlistRepository.getPlaylistInfo(playlistId.id)
        if (playlistInfo != null) {
            viewStateFlow.update {
                it.copy(
                    isInited = true,
                    isInitializing = false,
                    isInitializeFailed = false,
                    playlistInfo = it.playlistInfo.copy(
                        playlistName = playlistInfo.title ?: it.playlistInfo.playlistName,
                        playlistVideoCount = playlistInfo.videosCount,
                    )
                )
            }
            // Load the playlist up to the video it was opened with
            val currentVideoId = viewStateFlow.value.playlistInfo.playlistCurrentVideoId
            // Either path ends in recalculatePlaylistState on success.
            if (currentVideoId != null) {
                selectVideo(currentVideoId)
            } else {
                loadMore()
            }
        } else {
            viewStateFlow.update {
                it.copy(isInitializing = false, isInitializeFailed = true)
            }
        }
    }
}
