package ru.renritec.rutubeapi.network.vast

import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import ru.renritec.rutubeapi.network.common.METHOD
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.request.base.BaseRequest
import ru.renritec.rutubeapi.network.request.base.BaseResponse

/**
 * A statistics pixel: a request to a full URL whose answer is not read. An unknown method is sent
 * as GET.
 */
class PixelRequest(
    val url: String,
    val method: String? = null,
    val body: String? = null,
) : BaseRequest<BaseResponse>() {

    override fun getUrl(endpoint: Endpoint): String = url

    override fun requestMethod(): METHOD =
        METHOD.entries.firstOrNull { it.name.equals(method, ignoreCase = true) } ?: METHOD.GET

    override fun getBody(): RequestBody? = body?.toRequestBody()

    override fun parseResponse(string: String?): BaseResponse = BaseResponse()

    override fun needLogResponseBody(): Boolean = false
}
