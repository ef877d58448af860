/*
 * Builds a TokenStore by picking one of two refresh-token repositories from the isOauth flag and
 * wrapping it in TokenStoreInternal, which is returned. Both repositories receive the same client
 * and configuration.
 */
package ru.renritec.multiplatform.shared.authorization.tokenstore

import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.shared.authorization.tokenstore.internal.OauthRefreshTokenRepository
import ru.renritec.multiplatform.shared.authorization.tokenstore.internal.RefreshTokenRepository
import ru.renritec.multiplatform.shared.authorization.tokenstore.internal.TokenStoreInternal
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider
import ru.renritec.mutliplatform.core.networkclient.ktorfactory.KtorClientFactory

/**
 * Named like the type, so call sites read as a constructor. localStorageName, userAgent and
 * isOauth may be omitted, and omitting isOauth selects RefreshTokenRepository.
 */
fun TokenStore(
    settingsProvider: SettingsProvider,
    localStorageName: String? = null,
    userAgent: String? = null,
    deviceId: String,
    visitorIdProvider: () -> String?,
    hostProvider: RenritecHostProvider,
    appMetricIdProvider: (() -> String?)?,
    isOauth: Boolean = false,
    defaultParameters: Map<String, String>
): TokenStore {
    // The client from KtorClientFactory.create() goes only to whichever repository is chosen
    // below.
    val client = KtorClientFactory.create()
    // isOauth true gives OauthRefreshTokenRepository and false gives RefreshTokenRepository. Both
    // branches pass identical named arguments, so a new parameter must be added to both.
    val refreshTokenRepository = if (isOauth) {
        OauthRefreshTokenRepository(
            client = client,
            deviceId = deviceId,
            localStorageName = localStorageName,
            settingsProvider = settingsProvider,
            userAgent = userAgent,
            hostProvider = hostProvider,
            visitorIdProvider = visitorIdProvider,
            appMetricIdProvider = appMetricIdProvider,
            defaultParameters = defaultParameters
        )
    } else {
        RefreshTokenRepository(
            client = client,
            deviceId = deviceId,
            localStorageName = localStorageName,
            settingsProvider = settingsProvider,
            userAgent = userAgent,
            hostProvider = hostProvider,
            visitorIdProvider = visitorIdProvider,
            appMetricIdProvider = appMetricIdProvider,
            defaultParameters = defaultParameters
        )
    }

    // Callers see only the TokenStore type.
    return TokenStoreInternal(
        refreshTokenRepository = refreshTokenRepository
    )
}
