/*
 * Runs a blocking OkHttp GET on Dispatchers.IO. Exceptions from building or executing the request,
 * and non-2xx codes turned into errors by error(), all end up as Result.failure.
 */
package ru.renritec.adsdk.sdk.internal.common.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * GET по адресу трекинга; результат — HTTP-код, ошибкой считается неуспешный код.
 */
internal suspend fun OkHttpClient.callPixel(url: String): Result<Int> = withContext(Dispatchers.IO) {
    runCatching {
        // use closes the response on every path, including when error() throws.
        newCall(Request.Builder().url(url).get().build()).execute().use { response ->
            if (!response.isSuccessful) error("HTTP ${response.code}")
            response.code
        }
    }
}
