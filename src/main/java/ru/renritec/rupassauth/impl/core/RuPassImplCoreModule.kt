/*
 * Builds a Koin module with two singletons: a TokenRepository configured from the passed settings,
 * device install id, host and optional metric id, and a RuPassApi whose authorization reads tokens
 * from that repository. The API definition fetches the repository from the container with get(),
 * so both share one token store, and Koin creates each only on first lookup.
 */
package ru.renritec.rupassauth.impl.core

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider
import ru.renritec.rupassauth.api.RuPassAuthSettings
import ru.renritec.rupassauth.api.RuPassVisitorIdProvider
import ru.renritec.rupassauth.network.api.RuPassApi
import ru.renritec.rupassauth.network.interceptors.RuPassAppMetricIdProvider
import ru.renritec.rupassauth.network.interceptors.RuPassDeviceIdInterceptor
import ru.renritec.rupassauth.network.service.authorization.AuthorizationProvider
import ru.renritec.rupassauth.token.TokenRepository

fun ruPassImplCoreModule(
    settingsProvider: SettingsProvider,
    ruPassAuthSettings: RuPassAuthSettings?,
    deviceIdInterceptor: RuPassDeviceIdInterceptor,
    visitorIdProvider: RuPassVisitorIdProvider,
    hostProvider: RenritecHostProvider,
    appMetricIdProvider: RuPassAppMetricIdProvider?,
    isOauth: Boolean,
    defaultParameters: Map<String, String>,
): Module = module {

    single<TokenRepository> {
        TokenRepository.createInstance(
            settingsProvider = settingsProvider,
            userAgent = ruPassAuthSettings?.userAgent,
            deviceId = deviceIdInterceptor.provideInstallUUID(),
            hostProvider = hostProvider,
            appMetricIdProvider = appMetricIdProvider?.let { provider -> { provider.provideAppMetricId() } },
            visitorIdProvider = { visitorIdProvider.userID },
            isOauth = isOauth,
            defaultParameters = defaultParameters
        )
    }

    single<RuPassApi> {

        val authorizationProvider = object : AuthorizationProvider {
            // Resolved from the same container when this object is built inside the RuPassApi
            // definition.
            val tokenRepository: TokenRepository = get()
            override fun getToken(): String? = tokenRepository.getTokenLegacy()

            override fun refreshToken() {
                // Only starts the repository's refresh; nothing is returned here.
                tokenRepository.refreshTokenAsync()
            }
        }

        RuPassApi.Builder(
            authorizationProvider = authorizationProvider,
            deviceIdInterceptor = deviceIdInterceptor,
            visitorIdInterceptor = visitorIdProvider.interceptor,
            hostProvider = hostProvider,
            defaultParameters = defaultParameters
        )
            .setUserAgent(ruPassAuthSettings?.userAgent)
            .build()
    }

}
