/*
 * Contract for one suspending call to an error URL, returning Result of Int.
 */
package ru.renritec.adsdk.sdk.internal.core.aderror.datasource

internal interface AdErrorDataSource {
    suspend fun callUrl(url: String): Result<Int>
}
