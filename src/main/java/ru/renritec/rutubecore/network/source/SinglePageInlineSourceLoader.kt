/*
 * Loads every page of one feed source in a single pass and wraps the collected items into one
 * inline feed item. loadNextPage cancels any running job, resets the accumulated state and, if
 * more pages are allowed, starts loadRepeated, which chains loadData calls. Each page's success
 * callback starts the next request until the server reports no next page or a request fails.
 * Responses are fetched and parsed in a coroutine, while lastSuccessResponse, lastResponseCode and
 * totalItems are updated on Dispatchers.Main before the callback runs. returnResult then builds
 * the InlineFeedItem from totalItems and hands it to onFinish.
 */
package ru.renritec.rutubecore.network.source

import androidx.annotation.VisibleForTesting

import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod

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
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.InlineFeedItem
import ru.renritec.rutubecore.network.style.CellStyle

internal class SinglePageInlineSourceLoader(
    source: RtFeedSource,
    executor: RtNetworkExecutor,
    networkClient: NetworkClient,
    auth: AuthorizationManager,
    renritecHostProvider: RenritecHostProvider,
) : BaseSourceLoader(
    source = source,
    executor = executor,
    networkClient = networkClient,
    auth = auth,
    calculatedStyle = null,
    renritecHostProvider = renritecHostProvider
) {

    /**
     * Ссылка на последний ответ от сервера
     */
    private var lastSuccessResponse: RtResourceResponse? = null

    /**
     * Инлайн элемент, который будет отправлен в ответ
     */
    private var feedItem: InlineFeedItem? = null

    /**
     * Корутина, в которой грузится контент
     */
    private var loadDataJob: Job? = null

    private val totalItems = mutableListOf<DefaultFeedItem>()

    /**
     * An auth requirement wins over paging: it records 401 and reports no more pages. Before any
     * response, or after a failed parse leaves lastSuccessResponse null, a missing hasNext counts
     * as true.
     */
    override fun haveMore(): Boolean {
        if (needsAuth()) {
            lastResponseCode = 401
            return false
        }
        return lastSuccessResponse?.hasNext ?: true
    }

    override fun loadNextPage(
        skipCache: Boolean,
        onFinish: (List<FeedItem>?) -> Unit
    ) {
        // Cancelling first keeps an earlier chain from appending into totalItems after it has been
        // cleared.
        stopLoading()
        initParams()
        when {
            haveMore() -> loadRepeated(onFinish, skipCache)
            else -> onFinish(null)
        }
    }

    override fun isInline(): Boolean {
        return true
    }

    /**
     * Holds at most one element: the inline item built by the last returnResult, or nothing.
     */
    override fun getLoadedItems(): List<FeedItem> {
        return listOfNotNull(feedItem)
    }

    override fun stopAndClear() {
        super.stopAndClear()
        stopLoading()
        feedItem = null
        totalItems.clear()
        lastSuccessResponse = null
    }

    /**
     * Only inner items of type DefaultFeedItem are returned, and an absent inline item gives an
     * empty list.
     */
    override fun getPlaylist(): List<DefaultFeedItem> {
        return feedItem?.innerFeedItems
                ?.filterIsInstance<DefaultFeedItem>()
                ?: emptyList()
    }

    /**
     * feedItem is not reset here, so it keeps the prior result until returnResult replaces it.
     */
    private fun initParams() {
        totalItems.clear()
        lastSuccessResponse = null
    }

    private fun loadData(
        shouldSkipCache: Boolean,
        onLoad: (success: Boolean) -> Unit
    ) {
        // The first request uses source.url, and later ones follow the server's next link. If both
        // are null, nothing is launched and onLoad reports a failure.
        val path = lastSuccessResponse?.next ?: source.url
        if (path != null) {
            loadDataJob = coroutineScope.launch {
                val result = try {
                    Result.success(
                        networkClient.execute {
                            method = HttpMethod.Get
                            url(repairApiUrl(path, renritecHostProvider))
                            // picture_type=ios is sent on every page request, including requests
                            // to next links.
                            parameter("picture_type", "ios")
                            cacheControlEmulator {
                                skipCache = shouldSkipCache
                            }
                        }
                    )
                } catch (e: CancellationException) {
                    // Отмена корутины пробрасывается дальше
                    throw e
                } catch (e: Throwable) {
                    Result.failure(e)
                }
                // Exactly one handler runs, with either the response or the caught error.
                result
                    .onSuccess { handleSuccess(it, onLoad) }
                    .onFailure { handleError(it, onLoad) }
            }
        } else {
            onLoad(false)
        }
    }

    private suspend fun handleSuccess(
        response: HttpResponse,
        onLoad: (success: Boolean) -> Unit,
    ) {
        // If the body cannot be parsed, data is null and the request counts as failed.
        val data: RtResourceResponse? = try {
            Result.success(response.body<RtResourceResponse>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }.getOrNull()
        // State is written on the main thread before onLoad, so haveMore inside the callback sees
        // this page's hasNext.
        withContext(Dispatchers.Main) {
            lastSuccessResponse = data
            lastResponseCode = response.status.value
            totalItems += mapToDefaultFeedItem(data?.results, calculatedStyle?.childStyle)
            onLoad(data != null)
        }
    }

    private suspend fun handleError(
        error: Throwable,
        onLoad: (success: Boolean) -> Unit
    ) = withContext(Dispatchers.Main) {
        // Errors without an HTTP response, such as connection failures, leave the code null.
        lastResponseCode = (error as? ResponseException)?.response?.status?.value
        onLoad(false)
    }

    /**
     * Each successful page starts the next one from inside its callback. The chain ends when
     * haveMore is false or a page fails, and the items gathered so far are still returned. For
     * three pages with hasNext true, true, false, loadData runs three times and onFinish once.
     */
    private fun loadRepeated(
        onFinish: (List<FeedItem>?) -> Unit,
        shouldSkipCache: Boolean,
    ) {
        loadData(shouldSkipCache) { success ->
            if (haveMore() && success) {
                loadRepeated(onFinish, shouldSkipCache)
            } else {
                returnResult(onFinish)
            }
        }
    }

    private fun returnResult(onFinish: (List<FeedItem>?) -> Unit) {
        // Without calculatedStyle no new item is built, and onFinish gets whatever feedItem
        // already holds.
        calculatedStyle?.let {
            feedItem = InlineFeedItem(totalItems, source, it, source.relatedProduct ?: 0)
        }
        onFinish(listOfNotNull(feedItem))
    }

    private fun stopLoading() {
        loadDataJob?.cancel()
    }

    @VisibleForTesting
    internal fun mapToDefaultFeedItem(
        results: List<RtResourceResult>?,
        cellStyle: CellStyle?,
    ): List<DefaultFeedItem> {
        // Items flagged noMobileApp are dropped, while a null flag keeps the item. An item's
        // product id is its innerProduct when positive, else relatedProduct, else 0: innerProduct
        // 5 gives 5, and innerProduct 0 with relatedProduct 7 gives 7.
        val productId = source.relatedProduct ?: 0
        // A null style yields no items at all, whatever results contains.
        cellStyle ?: return emptyList()
        return results?.filter { it.extraParams?.noMobileApp != true }
            ?.map { DefaultFeedItem(it, source, cellStyle, this, it.innerProduct.takeIf { it > 0 } ?: productId) }
            ?: emptyList()
    }
}
