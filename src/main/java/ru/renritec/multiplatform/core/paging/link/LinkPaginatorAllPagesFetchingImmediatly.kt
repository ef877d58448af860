/*
 * Loads every page of a link-paginated source in one pass, starting from the given URL and
 * following each page's next link until none remains. A mutex runs loads one at a time. A shared
 * state flow publishes progress, results and errors. A generation counter lets clear() discard the
 * outcome of a load that is still running. Once a load succeeds the state is inited, so hasNext
 * and hasPrev return false and later loads return the cached items. The previous-page calls simply
 * delegate to the next-page ones.
 */
package ru.renritec.multiplatform.core.paging.link

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.renritec.multiplatform.core.paging.PaginationState
import ru.renritec.multiplatform.core.paging.Paginator

/**
 * Загружает все страницы в момент запроса
 *
 * @param url URL для пагинации.
 * @param dataSource Источник данных.
 */
internal open class LinkPaginatorAllPagesFetchingImmediatly<
    Content : Any,
    Page : LinkPaginationPage<Content>
>(
    private val url: String,
    private val dataSource: LinkPaginationDataSource<Content, Page>
) : Paginator<Content, Page> {
    private val paginationMutex = Mutex()
    /**
     * SupervisorJob keeps one failed async load from cancelling the scope that later loads use.
     */
    private val paginationScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Incremented by clear(). Each load records it at the start and writes state only while it
     * still matches, so a stale load cannot overwrite a reset state.
     */
    private val generation = AtomicInteger()

    private val paginationState = MutableStateFlow(PaginationState<Content, Page>())
    override val state: PaginationState<Content, Page>
        get() = paginationState.value

    override val stateAsFlow: StateFlow<PaginationState<Content, Page>>
        get() = paginationState.asStateFlow()

    override fun hasNext(): Boolean {
        return !state.isInited
    }

    override fun hasPrev(): Boolean {
        return !state.isInited
    }

    override fun loadNextAsync() {
        paginationScope.launch {
            loadNext()
        }
    }

    override suspend fun loadNext(): Result<List<Content>> {
        paginationMutex.withLock {
            val loadGeneration = generation.get()
            val firstState = paginationState.first()
            // If an earlier load already finished, a caller that was waiting on the mutex returns
            // the cached items here instead of fetching again.
            if (paginationState.first().isInited) {
                return Result.success(firstState.items.filterNotNull())
            }

            paginationState.update {
                if (generation.get() == loadGeneration) it.copy(isFirstPageFetching = true) else it
            }
            try {
                val pages = fetchAllPages()
                val loaded = PaginationState<Content, Page>(isInited = true, pages = pages)
                paginationState.update {
                    if (generation.get() == loadGeneration) loaded else it
                }
                return Result.success(loaded.items.filterNotNull())
            } catch (exception: CancellationException) {
                // NonCancellable lets the error state be recorded even though the coroutine is
                // cancelled. The rethrow then passes the cancellation on to the caller.
                withContext(NonCancellable) {
                    paginationState.update {
                        if (generation.get() != loadGeneration) it
                        else it.copy(isFirstPageFetching = false, errorOnLoadFirstPage = exception)
                    }
                }
                throw exception
            } catch (exception: Exception) {
                // The failure is stored in state and also returned, and the fetching flag is
                // cleared.
                paginationState.update {
                    if (generation.get() != loadGeneration) it
                    else it.copy(isFirstPageFetching = false, errorOnLoadFirstPage = exception)
                }
                return Result.failure(exception)
            }
        }
    }

    // Throws CancellationException once the coroutine is no longer active.
    private suspend fun fetchAllPages(): List<Page> {
        val result = mutableListOf<Page>()
        var nextUrl = url
        while (true) {
            // Checked before each request, so clear() stops a multi-page fetch once the current
            // request returns.
            coroutineContext.ensureActive()
            val page = dataSource.getContentPage(nextUrl)
            result.add(page)
            // Stops when hasNext is false or null, or when no next URL is given. For example,
            // pages A then B, with B.hasNext false, yield [A, B].
            if (page.hasNext != true || page.nextPageUrl == null) break
            nextUrl = page.nextPageUrl ?: ""
        }
        return result
    }

    suspend fun loadPrev(): Result<List<Content>> {
        return loadNext()
    }

    override fun loadPrevAsync() {
        loadNextAsync()
    }

    override fun clear() {
        // Cancel running loads first, then bump the generation so any load past its last check
        // drops its result, then reset the state.
        paginationScope.coroutineContext.cancelChildren()
        generation.incrementAndGet()
        paginationState.update { PaginationState() }
    }
}
