/*
 * Requests a user's linked social accounts and expects a bare JSON array, so parseResponse decodes
 * it through a TypeToken and wraps the list in RtLinkedSocialResponse.
 */
package ru.renritec.rutubeapi.network.request.social

import com.google.gson.reflect.TypeToken

import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

/**
 * Запрос на получение списка привязанных соц сетей
 * [userId] - id пользователя
 */
class RtLinkedSocialRequest(val userId: String) :
    BaseJsonRequest<RtLinkedSocialResponse>() {
    override val tryLaterAllowed: Boolean = true

    override val authorizationMode: RtRequestAuthMode get() {
        return RtRequestAuthMode.REQUIRED
    }

    override fun getPath(): String {
        return "social/user/$userId/account/"
    }

    override fun parseResponse(response: String?): RtLinkedSocialResponse {
        // Gson returns null for a null or empty body, so the response then holds null items rather
        // than an empty list.
        val items: List<RtSocialItem>? =
            gson.fromJson(response, object : TypeToken<List<RtSocialItem>>() {}.type)
        return RtLinkedSocialResponse(items)
    }
}
