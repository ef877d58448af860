/*
 * Sends an event URL as a GET through the shared callPixel helper and returns the HTTP code or a
 * failure.
 */
package ru.renritec.adsdk.sdk.internal.core.adevent.datasource

import okhttp3.OkHttpClient
import ru.renritec.adsdk.sdk.internal.common.network.callPixel

internal class AdEventRemoteDataSource(private val okHttpClient: OkHttpClient) : AdEventDataSource {
    override suspend fun callUrl(url: String): Result<Int> = okHttpClient.callPixel(url)
}
