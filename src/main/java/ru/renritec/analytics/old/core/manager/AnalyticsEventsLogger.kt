package ru.renritec.analytics.old.core.manager

/**
 * Sees every event of the old analytics manager, sent or not (the debug panel's log).
 */
interface AnalyticsEventsLogger {
    fun logEvent(eventName: String, parameters: Map<String, String>?)
}
