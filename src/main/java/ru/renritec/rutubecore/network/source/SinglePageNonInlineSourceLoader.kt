/*
 * Loads a feed source by following its paging links one request at a time and collecting every
 * page's items into loadedItems before calling onFinish once with the whole list. loadNextPage
 * resets the page index and failure counter, then loadNextPageInner requests the current URL in a
 * coroutine. On success, handleSuccess maps the results and moves to the next page. On failure,
 * handleError retries the same page. getPageUrl ends the chain by returning null when there is no
 * next link or after three consecutive failures, and state changes from responses happen on the
 * main dispatcher.
 */
package ru.renritec.rutubecore.network.source

import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod

import java.util.ArrayList
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.mutliplatform.core.networkclient.plugins.cache.emulator.configuration.cacheControlEmulator
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.resource.RtResourceResponse
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubeapi.network.request.schedule.ScheduleItem
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.network.style.CellStyle
import ru.renritec.rutubecore.utils.getTimeZoneDeltaInMs

/**
 * класс лоадер для сурсов которые не относятся к классу айтемупдаты. учет авторизации и прочее
 */
internal class SinglePageNonInlineSourceLoader(
    source: RtFeedSource,
    executor: RtNetworkExecutor,
    networkClient: NetworkClient,
    auth: AuthorizationManager,
    renritecHostProvider: RenritecHostProvider,
    style: CellStyle? = null,
) : NonInlineSourceLoader(
    source,
    executor,
    networkClient,
    auth,
    renritecHostProvider,
    null,
    style
) {

    // number of consecutive failed attempts to load the current page
    var counter = 0

    /**
     * Index of the page being requested: 0 means source.url, any other value means the next link
     * from the last parsed response.
     */
    var curPage = 0

    /**
     * Holds the only request in flight; each new request and stopAndClear cancel it first.
     */
    var loadDataJob: Job? = null

    override fun haveMore(): Boolean {
        // Reports more only while nothing has been collected, so a source counts as a single load.
        return if (needsAuth()) false else loadedItems.isEmpty()
    }

    override fun loadNextPage(skipCache: Boolean, onFinish: (List<FeedItem>?) -> Unit) {
        // Without a computed style no items could be built, so the call finishes with null and
        // sends no request.
        calculatedStyle ?: run {
            // TODO инверсия
            onFinish(null)
            return@loadNextPage
        }
        this.curPage = 0
        this.counter = 0
        loadNextPageInner(0, onFinish, shouldSkipCache = skipCache)
    }

    override fun stopAndClear() {
        super.stopAndClear()
        stopLoading()
    }

    fun fixSchedule(schedule: List<ScheduleItem>?, curTimeMs: Long): List<ScheduleItem>? {
        if (!schedule.isNullOrEmpty()) {
            val newSchedule = ArrayList<ScheduleItem>()
            schedule.forEach {
                // stop is in seconds and both sides carry the time-zone delta, so this keeps items
                // with stop*1000 >= now; a null stop becomes -1 second and is always dropped.
                if ((0L + (it.stop ?: -1L)) * 1000 + getTimeZoneDeltaInMs() >= curTimeMs) {
                    newSchedule.add(it)
                }
            }
            return newSchedule
        }
        return schedule
    }

    fun loadNextPageInner(
        page: Int,
        onFinish: (List<FeedItem>) -> Unit,
        shouldSkipCache: Boolean = false
    ) {
        // Cancels any earlier request so two chains never append to loadedItems at once.
        stopLoading()
        val url = getPageUrl(page)
        if (url == null) {
            // A null URL ends the chain, whether there are no more pages or the failure limit was
            // reached.
            onFinish(loadedItems)
            return
        }
        loadDataJob = coroutineScope.launch {
            runCatching {
                networkClient.execute {
                    method = HttpMethod.Get
                    url(repairApiUrl(url = url, hostProvider = renritecHostProvider))
                    cacheControlEmulator {
                        skipCache = shouldSkipCache
                    }
                }
            }
                .onFailure { if (it is CancellationException) throw it }
                .onSuccess { response ->
                    handleSuccess(page = page, response = response, onFinish = onFinish)
                }
                .onFailure { error ->
                    handleError(error = error, onFinish = onFinish)
                }
        }
    }

    suspend fun handleSuccess(
        page: Int,
        response: HttpResponse,
        onFinish: (List<FeedItem>) -> Unit
    ) {
        // An unparseable body gives null. The page still advances, but with no next link the chain
        // then finishes.
        val success = runCatching {
            response.body<RtResourceResponse>()
        }
            .onFailure { if (it is CancellationException) throw it }
            .getOrNull()

        // Shared loader state and the recursive call are touched only on the main dispatcher.
        withContext(Dispatchers.Main){
            lastSuccessResponse = success
            lastResponseCode = response.status.value

            val newItems = mapToDefaultFeedItem(success?.results, calculatedStyle)

            loadedItems.addAll(transform(newItems))

            // Example: after page 0 succeeds, curPage becomes 1 and the counter resets, so the
            // next page gets its own three tries.
            this@SinglePageNonInlineSourceLoader.curPage = page + 1
            this@SinglePageNonInlineSourceLoader.counter = 0
            loadNextPageInner(this@SinglePageNonInlineSourceLoader.curPage, onFinish)
        }

    }

    suspend fun handleError(error: Throwable, onFinish: (List<FeedItem>) -> Unit) {
        withContext(Dispatchers.Main){
            // Only HTTP error responses carry a status; other failures leave the code null.
            lastResponseCode = (error as? ResponseException)?.response?.status?.value
            // Retries the same page; the third consecutive failure makes getPageUrl return null.
            counter++
            loadNextPageInner(curPage, onFinish)
        }
    }

    fun getPageUrl(curPage: Int): String? {
        return if (curPage == 0) {
            if (counter < MAX_NUM_OF_TRIES) source.url else null
        } else {
            // Later pages need both hasNext and a non-null next link from the last successful
            // parse.
            if (lastSuccessResponse?.hasNext == true) {
                if (lastSuccessResponse?.next != null && counter < MAX_NUM_OF_TRIES) {
                    lastSuccessResponse?.next
                } else null
            } else null
        }

    }

    private fun stopLoading() {
        loadDataJob?.cancel()
    }

    fun mapToDefaultFeedItem(
        results: List<RtResourceResult>?,
        cellStyle: CellStyle?
    ): List<DefaultFeedItem> {
        // The time-zone delta is added here, and fixSchedule adds it again to each stop time.
        val currentTime = System.currentTimeMillis() + getTimeZoneDeltaInMs()
        return cellStyle?.let { style ->
            results?.map {
                // apply trims the resource's schedule in place before wrapping it. The product is
                // innerProduct when it is positive, otherwise relatedProduct, otherwise 0.
                DefaultFeedItem(
                    resource = it.apply { it.schedule = fixSchedule(it.schedule, currentTime) },
                    feedSource = source,
                    cellStyle = style,
                    sourceLoaderFrom = this,
                    product = if (it.innerProduct > 0) it.innerProduct else source.relatedProduct
                        ?: 0
                )
            }
        }.orEmpty()
    }

    companion object {
        /**
         * Consecutive failures allowed per page before the chain finishes with what it has.
         */
        private const val MAX_NUM_OF_TRIES = 3
    }
}
