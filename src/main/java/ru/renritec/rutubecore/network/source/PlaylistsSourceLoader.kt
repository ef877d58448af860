/*
 * Loads playlists from a feed source page by page over the network and turns each result that has
 * an id into a playlist feed item. loadNextPage resets loadInfo, cancels this loader's running
 * coroutines and picks the page URL. It then runs the request in a coroutine on the main
 * dispatcher, stores the response code and appends the new items. Finally it sets loadInfo to
 * Empty, Error or None and calls onFinish. stopAndClear cancels those coroutines before running
 * the base cleanup. Favorite-playlist sources always skip the cache and mark their playlists with
 * the Favorite origin.
 */
package ru.renritec.rutubecore.network.source

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.base.RtCacheMode
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.playlist.Playlist
import ru.renritec.rutubeapi.network.request.playlist.PlaylistsHelper
import ru.renritec.rutubeapi.network.request.resource.RtResourceRequest
import ru.renritec.rutubeapi.network.request.resource.RtResourceResponse
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubecore.network.executeCancellableSuspended
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.PlaylistFeedItem

/**
 * PlaylistsSourceLoader является загрузчиком NonInlineSourceLoader, специально адаптированным для плейлистов.
 * - содержит [ExtraLoadInfo]
 * - загружает [PlaylistFeedItem] как результат
 * - возвращает пустой список в playlist(), так как для плейлистов не валиден
 * - использует стиль ячеек cellStylesProvider.playlist()
 */
class PlaylistsSourceLoader(
    source: RtFeedSource,
    executor: RtNetworkExecutor,
    networkClient: NetworkClient,
    auth: AuthorizationManager,
    renritecHostProvider: RenritecHostProvider
) : NonInlineSourceLoader(
    source,
    executor,
    networkClient,
    auth,
    renritecHostProvider,
    style = RtApp.component.cellStylesProvider.playlist()), ExtraLoadInfo {
    /**
     * Detected by a substring of the source URL; a null URL becomes an empty string, so it yields
     * false.
     */
    private val isFavoritePlaylistSource = source.url.orEmpty().contains("metainfo/playlist/favorite")

    /**
     * SupervisorJob keeps one failing child from cancelling the scope. cancelChildren cancels only
     * the children, so the scope stays usable for later loads.
     */
    private val loaderScope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
    /**
     * Reset to None at the start of every loadNextPage call and set again when its coroutine
     * finishes.
     */
    override var loadInfo: LoadInfo = LoadInfo.None

    init {
        loadedItems.clear()
    }

    /**
     * Для плейлистов всегда возвращает пустой список.
     */
    override fun getPlaylist() = emptyList<DefaultFeedItem>()

    /**
     * Непосредственно загружает и распарсивает следующую порцию данных. Вызывающий код может
     * задать кастомную функцию обработки полученных данных и нотификации.
     */
    override fun loadNextPage(skipCache: Boolean, onFinish: (List<FeedItem>?) -> Unit) {
        // Clears any previous Empty or Error state so it does not carry over into a new attempt.
        loadInfo = LoadInfo.None
        // Requests cancellation of earlier loads before starting a new one.
        stopLoadingInternal()
        // Before the first success the source URL is used. If that is null, formatNextUrl is
        // called with null, because lastSuccessResponse is still null here.
        val url = if (lastSuccessResponse == null) {
            source.url ?: formatNextUrl(lastSuccessResponse?.next)
        } else {
            formatNextUrl(lastSuccessResponse?.next)
        }

        // When there are no more pages or no URL, no request is made and onFinish gets null at
        // once.
        if (haveMore() && url != null) {
            // Caching is off for favorite sources whatever skipCache is; other sources use NONE
            // only when skipCache is true.
            val request = RtResourceRequest(
                url = url,
                cacheMode = if (isFavoritePlaylistSource || skipCache) RtCacheMode.NONE else RtCacheMode.FULL
            )
            loaderScope.launch {
                val resourceResponse = executor.executeCancellableSuspended<RtResourceResponse>(request)
                // Stored for failed responses as well as successful ones.
                lastResponseCode = resourceResponse.code
                if (resourceResponse.isSuccess) {
                    lastSuccessResponse = resourceResponse
                    val feedItems = resourceResponse
                        .toPlaylistFeedItems()
                    loadedItems.addAll(feedItems)
                    // Empty reflects the whole accumulated list, not this page. For example, a
                    // second page with zero results after ten loaded items leaves loadInfo as
                    // None.
                    loadInfo = if (loadedItems.isEmpty()) LoadInfo.Empty else LoadInfo.None
                    onFinish(feedItems)
                } else {
                    loadInfo = LoadInfo.Error(resourceResponse.code)
                    onFinish(null)
                }
                // Cleared after both the success and the error branch.
                currentRequestId = null
            }
        } else {
            // больше нет страниц для подгрузки или не удалось определить адрес следующей страницы
            onFinish(null)
        }
    }

    override fun stopAndClear() {
        stopLoadingInternal()
        super.stopAndClear()
    }

    private fun stopLoadingInternal() {
        // отменяем все корутины, запущенные в loaderScope
        loaderScope.coroutineContext.cancelChildren()
    }

    private fun RtResourceResponse.toPlaylistFeedItems(): List<PlaylistFeedItem> {
        val origin = if (isFavoritePlaylistSource) Playlist.OriginType.Favorite else Playlist.OriginType.User
        // Results without an id are dropped, and a null results list gives an empty list.
        return this.results?.mapNotNull { result ->
            result.id?.let { playlistId ->
                val playlist = result.toPlaylist(origin)
                // product uses innerProduct only when it is above zero, then
                // source.relatedProduct, then 0. For example, innerProduct 0 with relatedProduct
                // null gives 0. requireNotNull throws if calculatedStyle is null.
                PlaylistFeedItem(
                    model = playlist,
                    feedSource = PlaylistsHelper.buildFeedSource(playlistId, renritecHostProvider),
                    cellStyle = requireNotNull(calculatedStyle),
                    sourceLoaderFrom = this@PlaylistsSourceLoader,
                    product = (result.innerProduct?.takeIf { it > 0 } ?: source.relatedProduct) ?: 0
                )
            }
        }.orEmpty()
    }

    private fun RtResourceResult.toPlaylist(origin: Playlist.OriginType): Playlist {
        // A null videosCount becomes 0, and a null isOfficial or kindSignForUser becomes false;
        // other fields are copied as they are.
        return Playlist(
            id = id,
            title = title,
            thumbnailUrl = thumbnailUrl,
            videosCount = (videosCount ?: 0),
            isOfficial = isOfficial ?: false,
            kindSignForUser = kindSignForUser ?: false,
            lastModifiedTs = lastModifiedTs,
            author = author,
            createdTs = createdTs,
            originType = origin
        )
    }
}
