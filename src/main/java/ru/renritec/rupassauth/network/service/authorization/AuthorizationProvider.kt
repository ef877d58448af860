/*
 * Current-token source and refresh hook used by AuthInterceptor and AuthAuthenticator.
 */
package ru.renritec.rupassauth.network.service.authorization

interface AuthorizationProvider {
    fun getToken(): String?

    fun refreshToken()
}
