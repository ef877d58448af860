/*
 * Base for requests whose responses are JSON. The URL is built from the endpoint base, the
 * subclass path and the query string. The response body is turned into the request's response
 * class with one shared Gson instance.
 */
package ru.renritec.rutubeapi.network.request.base

import com.google.gson.Gson
import ru.renritec.rutubeapi.network.endpoint.Endpoint

abstract class BaseJsonRequest<T : BaseJsonResponse>(groupId: String? = null) :
    BaseRequest<T>(groupId) {

    companion object {
        val gson = Gson()
        fun <T : BaseJsonResponse> parseJsonResponse(body: String?, clazz: Class<T>): T? {
            return gson.fromJson(body, clazz)
        }

    }

    override fun getUrl(endpoint: Endpoint): String {
        val params = getRequestParamsString()

        return endpoint.getUrl() + getPath() +
                if (params.isNotBlank()) {
                    "?$params"
                } else {
                    ""
                }
    }

    override fun parseResponse(string: String?): T? {
        return parseJsonResponse(string, responseClass)
    }

    open fun isAccountsBased(): Boolean = getPath()?.contains("accounts/")?:false


    abstract fun getPath(): String
}
