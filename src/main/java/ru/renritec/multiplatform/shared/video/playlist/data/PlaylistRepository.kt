/*
 * Serves playlist video pages for link-based pagination by fetching each page URL from the data
 * source and mapping it with string resources, and passes playlist info lookups straight through.
 * It also drives the externally assigned paginator forward page by page until a wanted video has
 * been loaded.
 */
package ru.renritec.multiplatform.shared.video.playlist.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.renritec.multiplatform.core.paging.Paginator
import ru.renritec.multiplatform.core.paging.link.LinkPaginationDataSource
import ru.renritec.multiplatform.core.resources.ResourcesProvider
import ru.renritec.multiplatform.shared.video.playlist.data.mapper.toPlaylistPaginationPage
import ru.renritec.multiplatform.shared.video.playlist.data.source.PlaylistDataSource
import ru.renritec.multiplatform.shared.video.playlist.domain.PlaylistProvider
import ru.renritec.multiplatform.shared.video.playlist.domain.model.PlaylistPaginationPage
import ru.renritec.multiplatform.shared.video.playlist.domain.model.PlaylistVideo

internal class PlaylistRepository(
    private val dataSource: PlaylistDataSource,
    private val resourcesProvider: ResourcesProvider,
    val playlistProviders: List<PlaylistProvider>,
) : LinkPaginationDataSource<PlaylistVideo, PlaylistPaginationPage> {

    // Set by the store from the provider that supports the opened playlist.
    lateinit var playlistPaginator: Paginator<PlaylistVideo, *>

    /**
     * Fetching and mapping run on the Default dispatcher, so callers need not switch threads.
     */
    override suspend fun getContentPage(url: String): PlaylistPaginationPage = withContext(Dispatchers.Default) {
        val response = dataSource.getContentPage(url)

        response.toPlaylistPaginationPage(
            resourcesProvider = resourcesProvider
        )
    }

    suspend fun getPlaylistInfo(playlistId: String) = dataSource.getPlaylistInfo(playlistId)

    // Loads pages until one of them contains the video with [videoId] or no pages are left.
    suspend fun loadContentToVideo(videoId: String): Result<Unit> = runCatching {
        withContext(Dispatchers.Default) {
            // Reading the lateinit field before it is assigned throws, and runCatching turns that
            // into a failed Result.
            val paginator = playlistPaginator
            var result = paginator.loadNext()
            while (result.isSuccess) {
                // A successful result with no value counts as an empty page.
                val videos = result.getOrNull().orEmpty()
                if (videos.any { it.videoId == videoId }) {
                    return@withContext
                }
                // If the last page is reached without finding the video, the call still succeeds.
                if (!paginator.hasNext()) {
                    return@withContext
                }
                result = paginator.loadNext()
            }
            // Reached only when a page load fails, which replaces the failure's cause with this
            // plain exception.
            throw Exception()
        }
    }
}
