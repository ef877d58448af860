/*
 * Base class for feed source loaders. Subclasses fetch pages of FeedItem for one RtFeedSource
 * through a callback, and this class adds a suspend wrapper, an auth check, a resolved cell style
 * and state reset. The style is fixed at construction, and the passed style wins over getStyle().
 * stopAndClear resets the flags, and it also runs when a suspended load is cancelled.
 */
package ru.renritec.rutubecore.network.source

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.suspendCancellableCoroutine
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.network.style.CellStyle
import ru.renritec.rutubecore.network.style.cellStyleOfSource

abstract class BaseSourceLoader(
    val source: RtFeedSource,
    val executor: RtNetworkExecutor,
    val networkClient: NetworkClient,
    private val auth: AuthorizationManager,
    calculatedStyle: CellStyle?,
    val renritecHostProvider: RenritecHostProvider
) {
    /**
     * While needsAuth() is true, this reads true even after stopAndClear sets it to false.
     */
    var isAdded: Boolean = false
        get() {
            //если нужна авторизация, то считаем запрос выполненным еще до вызова
            return needsAuth() || field
        }
    var currentRequestId: Long? = null

    val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    @Volatile
    var lastResponseCode: Int? = null

    var calculatedStyle: CellStyle? = calculatedStyle
        private set

    init {
        // This runs during construction, so a subclass override of getStyle runs before that
        // subclass's own fields are initialised.
        this.calculatedStyle = this.calculatedStyle ?: getStyle()
    }

    val rtFeedSource: RtFeedSource
        get() =  source

    abstract fun haveMore(): Boolean
    abstract fun getLoadedItems(): List<FeedItem>

    /**
     * Элементы источника, которые могут быть в плейлисте
     */
    abstract fun getPlaylist(): List<DefaultFeedItem>
    abstract fun loadNextPage(skipCache:Boolean, onFinish: (List<FeedItem>?) -> Unit)

    //инлайн-источник
    abstract fun isInline(): Boolean

    /**
     * The result is delivered only while the continuation is active, so a callback that arrives
     * after cancellation is dropped; a null result passes through unchanged.
     */
    suspend fun loadNextPage(skipCache: Boolean): List<FeedItem>? = suspendCancellableCoroutine { continuation ->
        loadNextPage(skipCache) { data ->
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(data))
            }
        }
        continuation.invokeOnCancellation {
            stopAndClear()
        }
    }

    fun loadNextPage(onFinish: (List<FeedItem>?) -> Unit) {
        loadNextPage(skipCache = false, onFinish = onFinish)
    }

    open fun getStyle(): CellStyle? {
        return calculatedStyle ?: cellStyleOfSource(source, renritecHostProvider.hostWithApiPath)
    }

    fun needsAuth(): Boolean {
        // Only true when logged out and extraParams.authorized is exactly true; a null extraParams
        // or a null authorized means no auth is needed.
        return !auth.isLoggedIn() && source.extraParams?.authorized == true
    }

    open fun stopAndClear() {
        isAdded = false
        lastResponseCode = null
    }
}
