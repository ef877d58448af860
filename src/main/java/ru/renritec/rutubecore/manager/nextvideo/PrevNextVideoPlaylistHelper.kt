/*
 * Finds the videos before and after a given video in a playlist, loading the playlist page by page
 * until that video and the one after it are present. getPrevNextVideo cancels any earlier request
 * and then, holding playlistMutex, either reuses the cached list or clears it and builds a fresh
 * loader for the playlist URL. getPrevNextVideoInternal gets the list through
 * loadPlaylistWithNextVideo, picks the neighbours and passes them to the callback on the main
 * dispatcher. cachedPlaylist, currentPlaylistId and playlistLoader are shared between launches and
 * are changed only inside the mutex.
 */
package ru.renritec.rutubecore.manager.nextvideo

import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.core.coroutines.DispatchersProvider
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.playlist.PlaylistsHelper
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.network.tab.main.PlaylistVideosTabLoader

/**
 * Получение предыдущего и следующего видео для плейлистов
 */
class PrevNextVideoPlaylistHelper(
    private val executor: RtNetworkExecutor,
    private val networkClient: NetworkClient,
    private val auth: AuthorizationManager,
    private val dispatchers: DispatchersProvider,
    private val renritecHostProvider: RenritecHostProvider,
) {

    private val helperScope = CoroutineScope(dispatchers.io)
    /**
     * Holds the converted videos from the last load, so a later call for the same custom playlist
     * can skip the network.
     */
    private val cachedPlaylist = mutableListOf<RtVideo>()
    private var currentPlaylistId: String? = null
    private var playlistLoader: PlaylistVideosTabLoader? = null
    private var loaderJob: Job? = null
    private val playlistMutex = Mutex()

    fun getPrevNextVideo(
        video: RtVideo,
        playlistId: String,
        block: (Pair<RtVideo?, RtVideo?>) -> Unit
    ) {
        // Cancelling the previous job stops its loader through invokeOnCancellation in
        // getNextElements, and withLock releases the mutex on cancellation.
        loaderJob?.cancel()

        val playlistType = PlaylistsHelper.resolvePlaylistType(playlistId)

        loaderJob = helperScope.launch {
            playlistMutex.withLock {
                // The cache is reused only for the same id of CUSTOM type, so any other type
                // rebuilds the loader even for an unchanged id.
                if (currentPlaylistId == playlistId && playlistType == PlaylistsHelper.PlaylistType.CUSTOM) {
                    getPrevNextVideoInternal(video.videoHash, block)
                } else {
                    cachedPlaylist.clear()
                    currentPlaylistId = playlistId
                    val url = PlaylistsHelper.resolvePlaylistUrl(
                        playlistId,
                        renritecHostProvider
                    )
                    playlistLoader = PlaylistVideosTabLoader.newInstance(
                        url,
                        executor,
                        networkClient,
                        auth,
                        renritecHostProvider,
                    )
                    getPrevNextVideoInternal(video.videoHash, block)
                }
            }
        }
    }

    private suspend fun getPrevNextVideoInternal(
        videoId: String,
        block: (Pair<RtVideo?, RtVideo?>) -> Unit
    ) {
        try {
            val playlist = loadPlaylistWithNextVideo(videoId)
            val index = playlist?.let { getIndexByVideoId(it, videoId) }
            // If the video is not in the loaded list, the callback gets two nulls.
            val prevNextVideo = if (playlist != null && index != null) {
                val prev = playlist.getOrNull(index - 1)
                // The next video wraps around to the first item, but the previous one does not.
                // For [A, B, C] and video C this gives B and A, and for video A it gives null and
                // B.
                val next = playlist.getOrNull(index + 1) ?: playlist.firstOrNull()
                prev to next
            } else {
                null to null
            }
            // The callback always runs on the main dispatcher, never on the io scope.
            withContext(dispatchers.main) {
                block.invoke(prevNextVideo)
            }
        } catch (_: Throwable) {
            // ошибки загрузки игнорируются, колбэк в этом случае не вызывается
        }
    }

    private suspend fun loadPlaylistWithNextVideo(videoId: String): List<RtVideo> {
        // A cache hit needs the video's successor to be cached as well. A video that is last in
        // the cache triggers more loading.
        if (containsNextVideo(cachedPlaylist, videoId)) {
            return cachedPlaylist
        }

        // getPrevNextVideo sets the loader before this call. A null would throw here and be
        // swallowed by the caller's catch.
        val loader = requireNotNull(playlistLoader)

        // Once the loader is exhausted, the cache is replaced with everything it holds.
        if (!loader.haveMore()) {
            // если подгрузили все видео, но не нашли текущее, хотя по идее должны были
            val items = loader.items.toRtVideos()
            cachedPlaylist.clear()
            cachedPlaylist.addAll(items)
            return items
        }

        var items = getNextElements(loader)

        // Only the page just fetched is searched. An empty or null page ends the loop, as does an
        // exhausted loader.
        while (!items.isNullOrEmpty()) {
            if (containsNextVideo(
                    items = items.toRtVideos(),
                    videoId = videoId
                )
            ) {
                break
            }

            if (loader.haveMore()) {
                items = getNextElements(loader)
            } else {
                break
            }
        }

        // The cache is replaced with all the loader's items, not just the last page.
        val result = loader.items.toRtVideos()
        cachedPlaylist.clear()
        cachedPlaylist.addAll(result)
        return result
    }

    /**
     * Загружает следующие видео из плейлиста, а после отдает управление во внешний код
     */
    private suspend fun getNextElements(loader: PlaylistVideosTabLoader): List<FeedItem> =
        suspendCancellableCoroutine { cont ->
            loader.loadMoreItems { items ->
                if (cont.isActive) {
                    // The isActive check stops a resume after cancellation. A null result becomes
                    // an empty list, which ends the loading loop.
                    cont.resume(items.orEmpty())
                }
            }
            cont.invokeOnCancellation { loader.stopAndClear() }
        }

    /**
     * Конвертирует элементы плейлиста в RtVideo.
     */
    private fun List<FeedItem>.toRtVideos(): List<RtVideo> {
        // Items that are not DefaultFeedItem, or whose conversion gives null, are dropped, so
        // indices refer to the filtered list.
        return this.filterIsInstance<DefaultFeedItem>()
            .mapNotNull { it.toRtVideo(renritecHostProvider.hostWithApiPath) }
    }

    /**
     * Ищет видео с [videoId] в плейлисте. Если не находит, то null
     */
    private fun getIndexByVideoId(items: List<RtVideo>, videoId: String): Int? = items
        .indexOfFirst { it.videoHash == videoId }
        .takeIf { it != -1 }

    /**
     * Проверяет, что в списке есть видео, следующее за видео с [videoId]
     */
    private fun containsNextVideo(items: List<RtVideo>, videoId: String): Boolean {
        val index = getIndexByVideoId(items, videoId) ?: return false
        // With 3 items and the video at index 2, 3 < 3 is false, so there is no next video.
        return index + 1 < items.size
    }
}
