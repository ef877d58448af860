/*
 * Pages through a notifications feed on top of BaseSourceLoader, fetching each page through the
 * NotificationManager on a main-thread coroutine scope and accumulating the mapped items. The last
 * non-null response holds the paging cursor: haveMore reads its hasNext flag and next URL, and
 * loadNextPage requests that URL or, before any response, the source URL. When authorization is
 * needed, the list is replaced by one placeholder item and no page is requested. stopAndClear
 * resets items, cursor and running work, so the next load starts from the first page.
 */
package ru.renritec.rutubecore.manager.notifications

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.notificationsmanager.NotificationManager
import ru.renritec.multiplatform.notificationsmanager.data.model.response.NotificationsResponse
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedExtraParams
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.NotificationsFeedItem
import ru.renritec.rutubecore.network.source.BaseSourceLoader
import ru.renritec.rutubecore.network.style.CellStyle
import ru.renritec.rutubecore.network.style.CellStylesProvider

class NotificationsLoader(
    executor: RtNetworkExecutor,
    networkClient: NetworkClient,
    auth: AuthorizationManager,
    renritecHostProvider: RenritecHostProvider,
    private val notificationsManager: NotificationManager,
    private val cellStylesProvider: CellStylesProvider = RtApp.component.cellStylesProvider
) : BaseSourceLoader(
    RtFeedSource(
        extraParams = RtFeedExtraParams(
            rich = true
        ),
        url = renritecHostProvider.hostWithApiPath + "v2/notifications/"
    ),
    executor,
    networkClient,
    auth,
    calculatedStyle = RtApp.component.cellStylesProvider.notifications(),
    renritecHostProvider
) {

    /**
     * Null until the first page arrives; its next field is the cursor for the following request.
     */
    private var lastSuccessResponse: NotificationsResponse? = null
    private val items = mutableListOf<NotificationsFeedItem>()
    /**
     * With the Main dispatcher, onFinish and the changes to items run on the main thread;
     * cancelChildren leaves the scope itself usable for later launches.
     */
    private val loaderScope = CoroutineScope(Dispatchers.Main)

    /**
     * Auth is checked first, so an unauthorized user never pages; before any response the first
     * page is allowed; after that both hasNext and a non-blank next URL are required.
     */
    override fun haveMore(): Boolean {
        val result = lastSuccessResponse
        return when {
            needsAuth() -> false
            result == null -> true
            !result.hasNext -> false
            result.next.isNullOrBlank() -> false
            else -> true
        }
    }

    override fun loadNextPage(skipCache: Boolean, onFinish: (List<FeedItem>?) -> Unit) {
        // Cancels any page request still running before another starts.
        stopLoading()

        if (needsAuth()) {
            handleUnauthorized()
            // The caller gets the single placeholder item, not null.
            onFinish(items)
            return
        }
        // haveMore has already rejected a blank next value, so a present cursor here is usable.
        val nextPage = lastSuccessResponse?.next ?: source.url
        if (!haveMore() || nextPage == null) {
            onFinish(null)
            return
        }
        loaderScope.launch {
            // A null response keeps the last loaded page, so the next call requests the same page again.
            val response = notificationsManager.getNotifications(nextPage)
            if (response != null) lastSuccessResponse = response
            // A failed request gives an empty list, so onFinish gets an empty list rather than the
            // null of the no-more-pages branch.
            val result = response?.results?.map {
                NotificationsFeedItem(it, source)
            } ?: emptyList()
            items.addAll(result)
            onFinish(result)
        }
    }

    override fun stopAndClear() {
        super.stopAndClear()
        stopLoading()
        items.clear()
        lastSuccessResponse = null
    }

    private fun stopLoading() {
        loaderScope.coroutineContext.cancelChildren()
    }

    /**
     * Setting hasNext to false on the stored response keeps haveMore false through that branch
     * too; the placeholder has no data and carries the flag set to true.
     */
    fun handleUnauthorized() {
        lastSuccessResponse?.let {
            it.hasNext = false
        }
        items.clear()
        items.add(NotificationsFeedItem(null, source, cellStylesProvider.notifications(), true))
    }

    override fun isInline(): Boolean = false

    override fun getPlaylist(): List<DefaultFeedItem> {
        return getLoadedItems().filterIsInstance<DefaultFeedItem>()
    }

    /**
     * Returns the backing mutable list itself, so callers see later appends and clears.
     */
    override fun getLoadedItems(): List<NotificationsFeedItem> = items

    override fun getStyle(): CellStyle = RtApp.component.cellStylesProvider.notifications()
}
