package ru.renritec.common.debugpanel.core.features.analytics

/**
 * Пересчитывает контент экрана для нового списка событий без показа загрузки
 */
internal class EventsRecalculator(
    private val model: AnalyticsScreenViewModel
) {
    /**
     * Passes false, so the current list stays without a loading flash. It returns once the work is
     * launched.
     */
    suspend operator fun invoke(events: List<DebugPanelAnalyticsLogger.AnalyticEvent>) =
        model.recalculateContent(events, false)
}
