/*
 * Builds the Retrofit implementation of RuPassService. Every request it sends goes through the
 * same OkHttp client, which adds authorization, token lookup, user agent, device id, visitor id
 * and default parameters. The client and the Gson converter are built lazily on the first create()
 * call and then shared by every service instance this factory returns.
 */
package ru.renritec.rupassauth.network.service

import com.google.gson.Gson
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.rupassauth.network.interceptors.DefaultParametersInterceptor
import ru.renritec.rupassauth.network.interceptors.RuPassDeviceIdInterceptor
import ru.renritec.rupassauth.network.interceptors.TokenFinderInterceptor
import ru.renritec.rupassauth.network.interceptors.UserAgentInterceptor
import ru.renritec.rupassauth.network.service.authorization.AuthAuthenticator
import ru.renritec.rupassauth.network.service.authorization.AuthInterceptor
import ru.renritec.rupassauth.network.service.authorization.AuthorizationProvider

/**
 * Фабрика для создания RetrofitService для работы с [RuPassService]
 */
class RuPassServiceFactory(
    private val gson: Gson,
    private val userAgent: String,
    private val authorizationProvider: AuthorizationProvider,
    private val deviceIdInterceptor: RuPassDeviceIdInterceptor,
    private val visitorIdInterceptor: Interceptor,
    private val hostProvider: RenritecHostProvider,
    private val defaultParameters: Map<String, String>,
) {
    /**
     * OkHttp runs application interceptors in the order they were added, so AuthInterceptor sees
     * each request first and DefaultParametersInterceptor last. The authenticator is only
     * consulted when a response asks for authentication.
     */
    private val okHttpClient by lazy {
        OkHttpClient.Builder()
            .authenticator(AuthAuthenticator(authorizationProvider))
            .addInterceptor(AuthInterceptor(authorizationProvider))
            .addInterceptor(TokenFinderInterceptor())
            .addInterceptor(UserAgentInterceptor(userAgent))
            .addInterceptor(deviceIdInterceptor)
            .addInterceptor(visitorIdInterceptor)
            .addInterceptor(DefaultParametersInterceptor(defaultParameters))
            .build()
    }

    private val gsonConverter: GsonConverterFactory by lazy {
        GsonConverterFactory.create(gson)
    }

    /**
     * A new Retrofit instance is built on each call, so the host is read from hostProvider at that
     * moment. Retrofit rejects a base URL whose path does not end with a slash.
     */
    fun create(): RuPassService {
        val retrofit = Retrofit.Builder()
            .baseUrl(hostProvider.renritecHost)
            .client(okHttpClient)
            .addConverterFactory(gsonConverter)
            .build()

        return retrofit.create(RuPassService::class.java)
    }
}
