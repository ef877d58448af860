/*
 * Runs after the network call and inspects the Set-Cookie headers. When a jwt cookie is present,
 * the body is replaced with TokenModel JSON; otherwise the response passes through unchanged. The
 * status and headers of the original response are kept.
 */
package ru.renritec.rupassauth.network.interceptors

import com.google.gson.Gson
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import ru.renritec.rupassauth.network.api.TokenModel

/**
 *  Сервер RuPass отдает токен в cookie, эта реализация находит значение jwt токена
 *  и рефреш токена из cookie и подменяет body ответа на json с этими значениями.
 */
internal class TokenFinderInterceptor : Interceptor {

    companion object {

        private const val CookieKey = "Set-Cookie"
        private const val TokenName = "jwt"
        private const val RefreshTokenName = "refreshToken"
        private const val delimiter = ";"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val jwtToken = response.findCookieValueByName(TokenName) ?: return response
        // The refresh token is optional and is written as null in the JSON when its cookie is
        // missing.
        val refreshToken = response.findCookieValueByName(RefreshTokenName)
        val newBody = createTokenResponseBody(jwtToken, refreshToken)
        // The original body is discarded, so it is closed here to release its underlying
        // resources.
        response.body?.close()
        return response.newBuilder().body(newBody).build()
    }

    fun createTokenResponseBody(token: String, refreshToken: String?): ResponseBody {
        val model = TokenModel(token = token, refreshToken = refreshToken)
        return Gson().toJson(model)
            .toResponseBody("application/json; charset=utf-8".toMediaType())
    }

    fun Response.findCookieValueByName(valueName: String): String? {
        val cookies = headers(CookieKey).takeIf { it.isNotEmpty() } ?: return null
        // Matching is by substring, so the first header containing the name anywhere is the one
        // used.
        val cookie = cookies.firstOrNull { it.contains(valueName) } ?: return null

        val args = cookie.split(delimiter).firstOrNull { it.contains(valueName) } ?: return null
        // skip "name=" to get the value
        val offset = valueName.length + 1
        // For example, "jwt=abc; Path=/" splits to the segment "jwt=abc", and offset 4 yields
        // "abc". This assumes the name starts the segment.
        return args.substring(offset)
    }
}
