package ru.renritec.player.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.mp.KoinPlatform
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider

/**
 * Marks the hand-written request plumbing behind the player's `_XImpl` data sources.
 */
@RequiresOptIn(message = "Player data source plumbing: the request shape may change.")
annotation class FragileRenritecApi

/**
 * The player's requests: a path under the API host, with the video id in place of `%s`.
 */
enum class RtDataSourceType(val path: String) {
    PLAY_OPTIONS("play/options/%s/"),
    PLAY_INFO("play/trackinfo/%s/"),
}

/**
 * Runs a GET of [type]'s path for one video against the app's API host (Koin's
 * [RenritecHostProvider]) and decodes the JSON body; a non-2xx answer throws [HttpException].
 */
@FragileRenritecApi
open class RtDataSourceDelegate(val type: RtDataSourceType) {

    suspend inline fun <reified T> executeRequest(videoId: String): T =
        json.decodeFromString<T>(fetch(videoId))

    suspend fun fetch(videoId: String): String = withContext(Dispatchers.IO) {
        val host = KoinPlatform.getKoin().get<RenritecHostProvider>().hostWithApiPath
        val request = Request.Builder().url(host + type.path.format(videoId)).get().build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw HttpException(response.code)
            response.body?.string().orEmpty()
        }
    }

    class HttpException(val code: Int) : RuntimeException("HTTP $code")

    companion object {
        val json = Json {
            ignoreUnknownKeys = true
            coerceInputValues = true
        }
        private val client = OkHttpClient()
    }
}
