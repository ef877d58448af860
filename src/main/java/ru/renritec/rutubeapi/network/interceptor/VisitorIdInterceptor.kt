/*
 * Tags each outgoing OkHttp request with the authorized user's id in the visitor id header. When
 * no user is authorized, the request goes on unchanged. The authorization manager is taken from
 * its provider lazily, on first use, and is then reused.
 */
package ru.renritec.rutubeapi.network.interceptor

import javax.inject.Provider
import okhttp3.Interceptor
import okhttp3.Response
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.authorization.getAuthorizedUser

class VisitorIdInterceptor(private val authorizationManagerProvider: Provider<AuthorizationManager>) : Interceptor {

  private val authorizationManager: AuthorizationManager by lazy { authorizationManagerProvider.get() }

  fun getUserIdString(): String? {
    return authorizationManager.getAuthorizedUser()?.userId?.toString()
  }

  override fun intercept(chain: Interceptor.Chain): Response {
    return chain.proceed(chain
      .request()
      .newBuilder()
      .apply { getUserIdString()?.let { addHeader(HEADER_VISITOR_ID, it) } }
      .build()
    )
  }
}
