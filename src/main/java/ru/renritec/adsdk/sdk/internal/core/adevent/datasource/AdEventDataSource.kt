/*
 * Contract for one suspending call to an event URL, returning Result of Int.
 */
package ru.renritec.adsdk.sdk.internal.core.adevent.datasource

internal interface AdEventDataSource {
    suspend fun callUrl(url: String): Result<Int>
}
