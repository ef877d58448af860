/*
 * Fetches one tag by its id and decodes the body into RtTagVideoItem. Any exception from parsing
 * is printed and swallowed, so callers get a response with a null tagVideo instead of an error.
 * Retries use the NoInternet type, and tryLaterAllowed is true.
 */
package ru.renritec.rutubeapi.network.request.tag

import com.google.gson.reflect.TypeToken

import ru.renritec.rutubeapi.network.executor.RetryType
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest

class RtTagVideoRequest(private val tagId: String): BaseJsonRequest<RtTagVideoResponse>() {

    override var retryType: RetryType = RetryType.NoInternet

    override fun getPath(): String {
        return "tags/tag/${tagId}"
    }

    override fun parseResponse(response: String?): RtTagVideoResponse {
        val item: RtTagVideoItem? =
            try {
                gson.fromJson(response, object : TypeToken<RtTagVideoItem>() {}.type)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        return RtTagVideoResponse(item)
    }

    override val tryLaterAllowed: Boolean = true

}
