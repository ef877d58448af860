/*
 * Loads the player playlist's upcoming videos from PlayerPlaylistRepository in one request and
 * turns them into playlist feed items, so the source has exactly one page. loadNextPage runs the
 * fetch in a coroutine on the main dispatcher, stores the mapped items and reports them through
 * onFinish. haveMore stays true until a load succeeds, so a failed load can be retried.
 * stopAndClear cancels a running load and drops the stored items, which makes haveMore true again
 * for a fresh load.
 */
package ru.renritec.rutubecore.network.source

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.resource.RtAgeRatingResponse
import ru.renritec.rutubeapi.network.request.resource.RtResourceAuthor
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubeapi.network.request.video.RtActionReason
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.manager.playlist.api.PlayerPlaylistRepository
import ru.renritec.rutubecore.manager.playlist.api.model.Result
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.PlaylistVideoFeedItem

/**
 * Loads the upcoming videos of the player playlist as a single page.
 */
class PlaylistFutureVideosSourceLoader(
    source: RtFeedSource,
    executor: RtNetworkExecutor, networkClient: NetworkClient,
    auth: AuthorizationManager, renritecHostProvider: RenritecHostProvider
) :
    BaseSourceLoader(source, executor, networkClient, auth, RtApp.component.cellStylesProvider.playlist(), renritecHostProvider),
    ExtraLoadInfo,
    KoinComponent {
        
    /**
     * Null means nothing has loaded successfully yet. This is different from an empty list, which
     * means the playlist loaded with no upcoming videos. haveMore relies on that difference.
     */
    private var loadedItemsOrNull: List<FeedItem>? = null
    override fun getLoadedItems(): List<FeedItem> = loadedItemsOrNull ?: emptyList()

    override fun getPlaylist(): List<DefaultFeedItem> = emptyList()

    /**
     * The scope runs on the main dispatcher, so loadInfo, the stored items and the onFinish
     * callback are all touched on the main thread. stopAndClear cancels only its children, so the
     * scope stays usable for later loads.
     */
    private val loaderScope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    override var loadInfo: LoadInfo = LoadInfo.None
        private set

    override fun isInline(): Boolean = false

    private val playerPlaylistRepository: PlayerPlaylistRepository by inject()

    /**
     * With skipCache, the repository cache is cleared before the fetch so that the full future
     * playlist is requested again.
     */
    override fun loadNextPage(skipCache: Boolean, onFinish: (List<FeedItem>?) -> Unit) {
        loaderScope.launch {
            if (skipCache) {
                playerPlaylistRepository.clearCache()
            }
            // runCatching also catches coroutine cancellation, which is why the failure branch
            // below rethrows it.
            val result = runCatching {
                playerPlaylistRepository.getFuturePlaylistFully()
            }
            if (result.isSuccess) {
                val itemsRes = result.getOrThrow()
                // Only an empty playlist sets Empty. A non-empty one resets a previous Empty or
                // Error state to None.
                loadInfo = if (itemsRes.isEmpty()) {
                    LoadInfo.Empty
                } else {
                    LoadInfo.None
                }
                loadedItemsOrNull = itemsRes.map { resultItem -> resultItem.toPlaylistFeedItem() }
                onFinish(loadedItemsOrNull)
            }
            result.exceptionOrNull()?.let {
                // Rethrowing keeps a load cancelled by stopAndClear from being reported as an
                // Error with onFinish(null).
                if (it is CancellationException) throw it
                // The stored items are left unchanged here. After a failed first load they stay
                // null, so haveMore still returns true.
                loadInfo = LoadInfo.Error()
                onFinish(null)
            }
        }

    }

    /**
     * The whole playlist arrives in one page, so more is available only before the first
     * successful load. A stored empty list also counts as done.
     */
    override fun haveMore(): Boolean {
        return loadedItemsOrNull == null
    }

    override fun stopAndClear() {
        // This cancels any load still running, so its result cannot be stored or delivered after
        // the clear.
        loaderScope.coroutineContext.cancelChildren()
        loadedItemsOrNull = null
        super.stopAndClear()
    }

    /**
     * This copies a repository Result field by field into an RtResourceResult for
     * PlaylistVideoFeedItem, converting types where the two models differ. productId becomes an
     * Int, and a value that is not a number becomes null. hits and the action reason id are
     * widened to Long.
     */
    private fun Result.toPlaylistFeedItem(): PlaylistVideoFeedItem {
        val videoSlug: String
        val videoOrigin: String
        val videoId: String
        val videoFeed: String
        val videoTitle: String
        videoSlug = videoUrl
        videoOrigin = originType
        videoId = id
        videoFeed = feedName
        videoTitle = title
        val resourceString =
            RtResourceResult(
                videoUrl = videoSlug,
                originType = videoOrigin,
                id = videoId,
                feedName = videoFeed,
                title = videoTitle,
                description = description,
                createdTs = createdTs,
                publicationTs = publicationTs,
                isHidden = isHidden,
                isLivestream = isLivestream,
                productId = productId?.toIntOrNull(),
                duration = duration,
                thumbnailUrl = thumbnailUrl,
                author = RtResourceAuthor(
                    author.id,
                    author.name,
                    avatarUrl = author.avatarUrl,
                    siteUrl = author.siteUrl
                ),
                hits = hits.toLong(),
                isAdult = isAdult,
                pgRating = RtAgeRatingResponse(pgRating.age, pgRating.logo),
                isOfficial = isOfficial,
                isPaid = isPaid,
                kindSignForUser = kindSignForUser,
                actionReason = RtActionReason(actionReason.id.toLong(), actionReason.name),
            )

        // The product is always 0 here. The videos are not tied to source.relatedProduct, unlike
        // in PlaylistVideosSourceLoader.
        return PlaylistVideoFeedItem(feedSource = source, cellStyle = RtApp.component.cellStylesProvider.playlistVideo(),
            resource = resourceString, product = 0)
    }
}
