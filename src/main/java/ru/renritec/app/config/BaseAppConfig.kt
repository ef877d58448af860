/*
 * Builds the shared AppConfig values from a flavour config, the stored settings and a host
 * provider, and leaves the rest of AppConfig to subclasses. The feed platform follows the current
 * environment on each read, while the host is fixed when the object is built.
 */
package ru.renritec.app.config

import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.localstorage.preferences.Environment
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider
import ru.renritec.rutubecore.config.AppConfig
import ru.renritec.rutubecore.flavour.FlavourConfig

abstract class BaseAppConfig(
    private val flavourConfig: FlavourConfig,
    private val settingsProvider: SettingsProvider,
    hostProvider: RenritecHostProvider,
) : AppConfig {
    override fun analyticsEnabled(): Boolean = false

    /**
     * Computed once at construction, so the host getter returns this stored value rather than
     * asking the provider again.
     */
    private val legacyHost = hostProvider.toLegacyHostUrl(hostProvider.renritecHost)
    override val host: String
        get() = legacyHost

    /**
     * Read on every access, so an environment switch takes effect without rebuilding: DEV gives
     * feedPlatform2010, and VIP, PROD and QA give feedPlatform.
     */
    override val feedPlatrorm: String
        get() = when (settingsProvider.environment) {
            Environment.DEV -> flavourConfig.feedPlatform2010

            Environment.VIP,
            Environment.PROD,
            Environment.QA -> flavourConfig.feedPlatform
        }

    override val appType: String get() = flavourConfig.appType
}
