package ru.renritec.multiplatform.core.paging

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.runningFold

interface Paginator<Content, Page : PaginationPage<Content>> {

    fun clear()

    /**
     * Подгрузить следующую страницу
     * Результат будет в state
     */
    fun loadNextAsync()

    /**
     * Подгрузить следующую страницу и подождать результат
     */
    suspend fun loadNext(): Result<List<Content>>

    /**
     * Подгрузить страницу назад
     * Результат будет в state
     */
    fun loadPrevAsync()

    val state: PaginationState<Content, Page>

    val stateAsFlow: StateFlow<PaginationState<Content, Page>>

    /**
     * Emits only when an error field becomes non-null or differs from the previous state's value;
     * an error being cleared emits nothing. StateFlow conflates, so errors in skipped states are
     * never seen.
     */
    val paginationExceptionEvent: Flow<PaginationException>
        get() = stateAsFlow
            .runningFold(
                //Для того, чтобы понимать, что изменилось от прошлого стэйта к новому и дергать ивент ошибки только если она добавилась
                initial = null,
                operation = { previous: Pair<PaginationState<Content, Page>?, PaginationState<Content, Page>>?, value: PaginationState<Content, Page> ->
                    previous?.second to value
                }
            )
            .filterNotNull()
            .map { (previousState, state) ->
                when {
                    // The first pair has no previous state, so an error already present when
                    // collection starts is emitted. If several errors change at once, only the
                    // first in this order is reported.
                    state.errorOnLoadFirstPage != null && state.errorOnLoadFirstPage != previousState?.errorOnLoadFirstPage -> {
                        PaginationException.FirstPageLoadingException(
                            exception = state.errorOnLoadFirstPage,
                        )
                    }

                    state.errorOnLoadNextPage != null && state.errorOnLoadNextPage != previousState?.errorOnLoadNextPage -> {
                        PaginationException.NextPageLoadingException(
                            exception = state.errorOnLoadNextPage,
                        )
                    }

                    state.errorOnLoadPrevPage != null && state.errorOnLoadPrevPage != previousState?.errorOnLoadPrevPage -> {
                        PaginationException.PreviousPageLoadingException(
                            exception = state.errorOnLoadPrevPage,
                        )
                    }

                    else -> null
                }
            }
            .filterNotNull()

    /**
     * Есть ли следующая страница?
     */
    fun hasNext(): Boolean

    /**
     * Есть ли предыдущая страница?
     */
    fun hasPrev(): Boolean
}
