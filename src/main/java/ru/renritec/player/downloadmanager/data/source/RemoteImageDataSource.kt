package ru.renritec.player.downloadmanager.data.source

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Internal, so visible only within this module.
 */
internal class RemoteImageDataSource {
    private val client = OkHttpClient()

    /** The image bytes at [url]; a non-2xx answer throws. */
    fun loadImage(url: String): ByteArray =
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            check(response.isSuccessful) { "HTTP ${response.code}" }
            response.body!!.bytes()
        }
}
