/*
 * Holds analytics search settings as an immutable data class whose defaults leave event-name
 * filtering off, cover every event type and search names, parameter names and parameter values.
 */
package ru.renritec.common.debugpanel.core.features.analytics

/**
 * As a data class, two filters with equal fields compare equal, and a changed filter is made with
 * copy.
 */
data class AnalyticsFilter(
    val filterByEventName: Boolean = false,
    val searchByType: AnalyticsEventType = AnalyticsEventType.ALL,
    /** Искать по наименованию события */
    val searchByEventName: Boolean = true,
    /** Искать по наименованию параметра */
    val searchByParamsNames: Boolean = true,
    /** Искать по значению параметра */
    val searchByParamsValues: Boolean = true,
) {
    /**
     * Chooses which kind of event a search covers; each constant carries a display description.
     */
    enum class AnalyticsEventType(val description: String) {
        OLD("Поиск только по cтарой аналитке"),
        NEW("Поиск только по новой аналитике"),
        ALL("Поиск по всем ивентам")
    }
}
