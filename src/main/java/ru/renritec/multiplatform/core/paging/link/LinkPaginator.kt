/*
 * Keeps a list of link-addressed pages in a StateFlow and grows it at either end by following the
 * next or previous URL of the current edge page. The suspend loadNext/loadPrev return the loaded
 * page's content, while the async variants launch the same private load in an IO supervisor scope
 * and return at once. load claims the matching fetching flag under a mutex, calls the data source
 * outside the lock, then appends or prepends the page. A caller that finds the flag already set
 * waits for it to clear and reports that other fetch's outcome. clear bumps a generation counter,
 * cancels launched loads and resets the state.
 */
package ru.renritec.multiplatform.core.paging.link

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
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
 * Paginator, based on next/prev links
 * @param initialPages can be used for restore state of paginator
 */
open class LinkPaginator<Content, Page : LinkPaginationPage<Content>>(
    private val initialUrl: String,
    private var initialPages: List<Page> = emptyList(),
    private val dataSource: LinkPaginationDataSource<Content, Page>,
) : Paginator<Content, Page> {

    /**
     * Guards only the check-and-set of the fetching flags; the data source call runs outside it,
     * so a Next and a Prev fetch can overlap.
     */
    private val paginationMutex = Mutex()
    /**
     * Only children of this scope are ever cancelled (by clear), never the scope itself, so it
     * stays usable after any number of clears.
     */
    private val paginationScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Incremented by each clear; load snapshots it at start and compares it in its catch block.
     */
    private val clearGeneration = AtomicInteger(0)
    private val paginationState: MutableStateFlow<PaginationState<Content, Page>> =
        MutableStateFlow(createInitialState())

    override val state: PaginationState<Content, Page>
        get() = paginationState.value

    override val stateAsFlow: StateFlow<PaginationState<Content, Page>>
        get() = paginationState.asStateFlow()

    /**
     * Before init this reports true so a first loadNext triggers the Init load; afterwards it
     * follows the last page, and an empty page list gives false.
     */
    override fun hasNext(): Boolean {
        if (!state.isInited) {
            return true
        }
        return lastPage?.hasNext ?: false
    }

    override fun hasPrev(): Boolean {
        if (!state.isInited) {
            return true
        }
        return firstPage?.hasPrev ?: false
    }

    /**
     * Returns an IllegalStateException failure without fetching when the last page has a null or
     * blank next URL, e.g. nextPageUrl = "".
     */
    override suspend fun loadNext(): Result<List<Content>> {
        if (!state.isInited) {
            return load(initialUrl, PaginationType.Init)
        }

        val nextPageUrl = lastPage?.nextPageUrl
        if (nextPageUrl.isNullOrBlank()) {
            return createIllegalStateResult("Next page is missing")
        }

        val nextPageInputFlow = lastPage?.nextPageUrl ?: ""
        return load(nextPageInputFlow, PaginationType.Next)
    }

    /**
     * Mirror of loadNext that prepends pages, walking backwards from the first page.
     */
    suspend fun loadPrev(): Result<List<Content>> {
        if (!state.isInited) {
            return load(initialUrl, PaginationType.Init)
        }

        val prevPageUrl = firstPage?.prevPageUrl
        if (prevPageUrl.isNullOrBlank()) {
            return createIllegalStateResult("Prev page is missing")
        }

        val prevPageInputFlow = firstPage?.prevPageUrl ?: ""
        return load(prevPageInputFlow, PaginationType.Prev)
    }

    /**
     * Result and error are discarded; callers observe the outcome only through state. The
     * isNextPageFetching check only avoids launching a coroutine that load would turn into a
     * waiter anyway.
     */
    override fun loadNextAsync() {
        if (!state.isInited) {
            paginationScope.launch {
                load(initialUrl, PaginationType.Init)
            }
            return
        }

        val nextPageUrl = lastPage?.nextPageUrl
        if (nextPageUrl.isNullOrBlank() || state.isNextPageFetching) {
            return
        }
        paginationScope.launch {
            load(lastPage?.nextPageUrl ?: "", PaginationType.Next)
        }
    }

    override fun loadPrevAsync() {
        if (!state.isInited) {
            paginationScope.launch {
                load(initialUrl, PaginationType.Init)
            }
            return
        }

        val prevPageUrl = firstPage?.prevPageUrl
        if (prevPageUrl.isNullOrBlank() || state.isPrevPageFetching) {
            return
        }
        paginationScope.launch {
            load(firstPage?.prevPageUrl ?: "", PaginationType.Prev)
        }
    }

    override fun clear() {
        // Loads started before this call no longer write into the state from their catch block.
        // The update below replaces the whole state.
        clearGeneration.incrementAndGet()
        // Only coroutines launched by the async methods live in this scope; a suspend load running
        // in a caller's coroutine is not cancelled here.
        paginationScope.coroutineContext.cancelChildren()
        // Building a fresh state also drops all fetching flags, errors and last-loaded pages.
        paginationState.update {
            createInitialState()
        }
    }

    private suspend fun load(
        inputFlow: String,
        paginationType: PaginationType,
    ): Result<List<Content>> {
        val loadGeneration = clearGeneration.get()
        try {
            // needUpdate is true only for the caller that flipped the flag from false to true;
            // that caller alone performs the fetch.
            val needUpdate = paginationMutex.withLock {
                // On a StateFlow, first() returns the current value without suspending.
                val currentState = paginationState.first()
                when {
                    paginationType == PaginationType.Init && !currentState.isFirstPageFetching -> {
                        paginationState.update {
                            it.copy(
                                isPrevPageFetching = it.isPrevPageFetching,
                                isNextPageFetching = it.isNextPageFetching,
                                isFirstPageFetching = true,
                                errorOnLoadFirstPage = null
                            )
                        }
                        true
                    }

                    paginationType == PaginationType.Prev && !currentState.isPrevPageFetching -> {
                        paginationState.update {
                            it.copy(
                                isFirstPageFetching = it.isFirstPageFetching,
                                isPrevPageFetching = true,
                                isNextPageFetching = it.isNextPageFetching,
                                errorOnLoadFirstPage = it.errorOnLoadFirstPage,
                                errorOnLoadPrevPage = null
                            )
                        }
                        true
                    }

                    paginationType == PaginationType.Next && !currentState.isNextPageFetching -> {
                        paginationState.update {
                            it.copy(
                                isFirstPageFetching = it.isFirstPageFetching,
                                isPrevPageFetching = it.isPrevPageFetching,
                                isNextPageFetching = true,
                                errorOnLoadFirstPage = it.errorOnLoadFirstPage,
                                errorOnLoadPrevPage = it.errorOnLoadPrevPage,
                                errorOnLoadNextPage = null
                            )
                        }
                        true
                    }

                    else -> {
                        false
                    }
                }
            }
            // The fetch happens outside the lock, so other callers can claim other directions
            // meanwhile.
            if (needUpdate) {
                when (paginationType) {
                    PaginationType.Init -> {
                        // Init replaces the whole page list with the single loaded page.
                        dataSource.getContentPage(inputFlow).let { resPage ->
                            paginationState.update {
                                it.copy(
                                    isFirstPageFetching = false,
                                    isInited = true,
                                    pages = listOf(resPage),
                                )
                            }
                        }
                    }

                    PaginationType.Prev -> {
                        // lastLoadedPrevPage is stored so that waiters in the result step below
                        // can read this page.
                        dataSource.getContentPage(inputFlow).let { resPage ->
                            paginationState.update {
                                it.copy(
                                    isPrevPageFetching = false,
                                    lastLoadedPrevPage = resPage,
                                    pages = listOf(resPage) + it.pages,
                                )
                            }
                        }
                    }

                    PaginationType.Next -> {
                        // Example: pages [A, B] and a Next load of C give pages [A, B, C] and
                        // lastLoadedNextPage = C.
                        dataSource.getContentPage(inputFlow).let { resPage ->
                            paginationState.update {
                                it.copy(
                                    isNextPageFetching = false,
                                    lastLoadedNextPage = resPage,
                                    pages = it.pages + listOf(resPage),
                                )
                            }
                        }
                    }
                }
            }

            // The claimer finds its flag already false and resumes at once; a waiter suspends here
            // until the other fetch clears the flag, then reports that fetch's page or error.
            when (paginationType) {
                PaginationType.Init -> {
                    val resultState = paginationState.first { !it.isFirstPageFetching }
                    // Init reports the first page of the list, which after Init is the only one.
                    return createFetchingResult(
                        page = resultState.pages.firstOrNull(),
                        error = resultState.errorOnLoadFirstPage
                    )
                }

                PaginationType.Prev -> {
                    val resultState = paginationState.first { !it.isPrevPageFetching }
                    return createFetchingResult(resultState.lastLoadedPrevPage, resultState.errorOnLoadPrevPage)
                }

                PaginationType.Next -> {
                    val resultState = paginationState.first { !it.isNextPageFetching }
                    return createFetchingResult(resultState.lastLoadedNextPage, resultState.errorOnLoadNextPage)
                }
            }
        } catch (error: Throwable) {
            // NonCancellable lets the flag reset run even when the load itself was cancelled.
            withContext(NonCancellable) {
                paginationState.update {
                    // When the generation has changed, clear already installed a fresh state, so
                    // it is left untouched instead of receiving a stale flag reset and error.
                    if (clearGeneration.get() != loadGeneration) it else when (paginationType) {
                        PaginationType.Init -> it.copy(isFirstPageFetching = false, errorOnLoadFirstPage = error)
                        PaginationType.Prev -> it.copy(isPrevPageFetching = false, errorOnLoadPrevPage = error)
                        PaginationType.Next -> it.copy(isNextPageFetching = false, errorOnLoadNextPage = error)
                    }
                }
            }
            // Cancellation is rethrown so the surrounding coroutine still cancels; every other
            // error becomes a failed Result.
            if (error is CancellationException) {
                throw error
            }
            return Result.failure(error)
        }
    }

    private val lastPage: Page?
        get() = state.pages.lastOrNull()

    private val firstPage: Page?
        get() = state.pages.firstOrNull()

    /**
     * An error wins over a page: an error set by a failed fetch stays in state until the next
     * fetch of the same kind clears it. With neither error nor page, e.g. a waiter that resumes
     * after a clear, an IllegalStateException failure is returned.
     */
    private fun createFetchingResult(
        page: Page?,
        error: Throwable?
    ): Result<List<Content>> {
        return when {
            error != null -> {
                Result.failure(error)
            }

            page != null -> {
                Result.success(page.content)
            }

            else -> {
                createIllegalStateResult("Illegal pagination result state")
            }
        }
    }

    private fun createIllegalStateResult(message: String): Result<List<Content>> =
        Result.failure(IllegalStateException(message))

    private enum class PaginationType {
        Init,
        Prev,
        Next
    }

    /**
     * A non-empty initialPages marks the state as inited, so a restored paginator skips the Init
     * load and continues from the edge pages' links.
     */
    private fun createInitialState(): PaginationState<Content, Page> {
        return PaginationState(
            pages = initialPages,
            isInited = initialPages.isNotEmpty()
        )
    }
}
