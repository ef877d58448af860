package ru.renritec.multiplatform.core.paging.single

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.renritec.multiplatform.core.paging.PaginationState
import ru.renritec.multiplatform.core.paging.Paginator
import ru.renritec.multiplatform.core.paging.PaginationPage

/**
 * Абстракция над загрузчиком по единственной странице
 * На самом деле и это пагинация тоже, но с предельно простой логикой
 */
abstract class SinglePagePaginator<T> : Paginator<T, PaginationPage<T>> {

    /**
     * The whole content; called once per load.
     */
    abstract suspend fun getPageContent(page: Unit): List<T>

    private val paginationScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val clearGeneration = AtomicInteger(0)
    private val paginationState = MutableStateFlow(PaginationState<T, PaginationPage<T>>())

    override val state: PaginationState<T, PaginationPage<T>>
        get() = paginationState.value

    override val stateAsFlow: StateFlow<PaginationState<T, PaginationPage<T>>>
        get() = paginationState.asStateFlow()

    /**
     * Loads the single page again; the loaded content replaces the previous one.
     */
    suspend fun loadContent(): Result<List<T>> {
        val loadGeneration = clearGeneration.get()
        paginationState.update { it.copy(isFirstPageFetching = true, errorOnLoadFirstPage = null) }
        return try {
            val page = SinglePage(getPageContent(Unit))
            paginationState.value = PaginationState(isInited = true, lastLoadedNextPage = page, pages = listOf(page))
            Result.success(page.content)
        } catch (e: CancellationException) {
            // A load cancelled by clear() leaves the flag of a load started after it alone.
            paginationState.update {
                if (clearGeneration.get() == loadGeneration) it.copy(isFirstPageFetching = false) else it
            }
            throw e
        } catch (e: Exception) {
            paginationState.update { it.copy(isFirstPageFetching = false, errorOnLoadFirstPage = e) }
            Result.failure(e)
        }
    }

    /**
     * The first call loads the page; after it there is nothing next.
     */
    override suspend fun loadNext(): Result<List<T>> =
        if (state.isInited) Result.success(emptyList()) else loadContent()

    suspend fun loadPrev(): Result<List<T>> = Result.success(emptyList())

    override fun loadNextAsync() {
        paginationScope.launch { loadNext() }
    }

    override fun loadPrevAsync() = Unit

    override fun clear() {
        paginationScope.coroutineContext.cancelChildren()
        clearGeneration.incrementAndGet()
        paginationState.value = PaginationState()
    }

    override fun hasNext(): Boolean = !state.isInited

    override fun hasPrev(): Boolean = false

    private class SinglePage<T>(override val content: List<T>) : PaginationPage<T>
}
