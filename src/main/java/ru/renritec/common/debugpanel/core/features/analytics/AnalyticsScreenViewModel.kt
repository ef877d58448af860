package ru.renritec.common.debugpanel.core.features.analytics

import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.renritec.common.debugpanel.core.devKit.PanelSearchBarState

internal class AnalyticsScreenViewModel(
    private val analyticsLogger: DebugPanelAnalyticsLogger,
) : ViewModel() {

    private val filterUseCase = AnalyticsEventsDataFilterUseCase(analyticsLogger)
    val viewState = MutableStateFlow(AnalyticsViewState(isLoggingEnabled = analyticsLogger.isLoggingEnabled()))
    /**
     * Holds the latest recalculation so that a newer call can cancel it and only the most recent
     * result reaches the state.
     */
    private var recalculatingContentJob: Job? = null

    init {
        // Each new list of logged events recalculates the content.
        viewModelScope.launch { analyticsLogger.events.collect { EventsRecalculator(this@AnalyticsScreenViewModel)(it) } }
    }

    /**
     * Событие аналитики + строки для отображения
     */
    data class AnalyticEventData(
        val event: DebugPanelAnalyticsLogger.AnalyticEvent,
        val annotatedName: AnnotatedString,
        val annotatedParams: List<AnnotatedString>,
    )

    /**
     * Состояние контента экрана
     */
    sealed class AnalyticContentState {

        object Loading : AnalyticContentState()
        data class Stub(val message: String) : AnalyticContentState()
        data class Content(val data: List<AnalyticEventData> = emptyList()) :
            AnalyticContentState()
    }


    /**
     * Состояние экрана аналитики.
     * [filter]             — действующий фильтр событий
     * [isFilterOpen]       — открыт ли фильтр
     * [searchQuery]        — строка поиска
     * [searchPanelState]   — состояние панели поиска
     * [isLoggingEnabled]   — включено ли логирование событий
     * [contentState]       — состояние контента (загрузка/контент/заглушка)
     * [currentEvents]      — все события до применения фильтра и поиска
     */
    data class AnalyticsViewState(
        val filter: AnalyticsFilter = AnalyticsFilter(),
        val isFilterOpen: Boolean = false,
        val searchQuery: String = "",
        val searchPanelState: PanelSearchBarState = PanelSearchBarState(),
        val isLoggingEnabled: Boolean = false,
        val contentState: AnalyticContentState = AnalyticContentState.Loading,
        val currentEvents: List<DebugPanelAnalyticsLogger.AnalyticEvent> = emptyList()
    )

    /**
     * Очищает содержимое лога аналитики
     */
    fun clearEvents() {
        analyticsLogger.clear()
    }

    /**
     * Переключает состояние открыт ли фильтр событий
     */
    fun onFilterClicked() {
        viewState.update { state ->
            state.copy(
                isFilterOpen = !state.isFilterOpen,
            )
        }
    }

    /**
     * Обработчик клика на один из элементов фильтра.
     */
    fun onFilterChanged(filter: AnalyticsFilter) {
        viewState.update { state ->
            state.copy(filter = filter)
        }
        // The filter is written first because the recalculation reads it from viewState.
        recalculateContent()
    }

    /**
     * Обработчик изменения поисковой строки.
     */
    fun onSearchQueryChanged(query: String) {
        viewState.update { state ->
            state.copy(searchQuery = query)
        }
        recalculateContent()
    }

    /**
     * Обработчик клика на переключение записи событий аналитики
     * (кнопка остановки и запуска логирования)
     */
    fun onLoggingEnablingChanged(enabled: Boolean) {
        // The new flag changes the stub only on the next recalculation.
        analyticsLogger.setLoggingEnabled(enabled)
        viewState.update { viewState ->
            viewState.copy(
                isLoggingEnabled = enabled
            )
        }
    }

    /**
     * Фильтрует события, ищет, форматирует и обновляет UI-состояние экрана
     */
    fun recalculateContent(
        events: List<DebugPanelAnalyticsLogger.AnalyticEvent> = viewState.value.currentEvents,
        withShowLoading: Boolean = true,
    ) {
        // Cancel first, so a slower run with an older filter or query cannot overwrite a newer
        // result.
        recalculatingContentJob?.cancel()
        // Loading is set at once, before the coroutine starts. With false, the old content stays
        // until it is replaced.
        if (withShowLoading) viewState.update { it.copy(contentState = AnalyticContentState.Loading) }
        recalculatingContentJob = viewModelScope.launch {

            // Read inside the coroutine, so a filter or query change made before the coroutine
            // starts is picked up.
            val state = viewState.value

            // отфильтровываем
            val content =
                filterUseCase.execute(state.filter, state.searchQuery)

            // Контент или заглушка
            val stub =
                if (content.isNotEmpty()) {
                    AnalyticContentState.Content(content)
                } else if (events.isNotEmpty() && state.searchQuery.isNotBlank()) {
                    AnalyticContentState.Stub("Ничего не найдено.")
                } else if (events.isEmpty() && !state.isLoggingEnabled) {
                    AnalyticContentState.Stub("Логирование ивентов аналитики отключено.")
                } else {
                    AnalyticContentState.Stub("Ивенты аналитики отсутствуют.")
                }

            // Обновляем
            viewState.update { prevState ->
                prevState.copy(
                    contentState = stub,
                    currentEvents = events
                )
            }
        }
    }
}
