/*
 * Contract for reporting a named event to a nullable collection of URLs.
 */
package ru.renritec.adsdk.sdk.internal.core.adevent.repository

internal interface AdEventRepository {
    fun trackEvents(urls: Collection<String>?, event: String)
}
