/*
 * Contract for the analytics entry point: sending events by name or as AEvent, exposing install,
 * user and device ids, and reporting errors.
 */
package ru.renritec.analytics.old.core.manager

import ru.renritec.analytics.old.core.model.AEvent

interface IAnalyticsManager {
    val deviceID: String?
    fun sendEvent(eventName: String, from: String? = null, parameters: Map<String, String>? = null)

    fun sendAEvent(event: AEvent)


    fun getInstallIdString(): String
    fun getUserIdString(): String

    fun logError(name: String, message: String?, throwable: Throwable?)
}
