/*
 * Single entry point that creates one of each internal view model and exposes it through its
 * public API interface. It also controls whether the SDK is active. Whether the SDK counts as
 * enabled depends only on whether an Application reference is stored. initialize stores it and
 * sets up data providers and analytics, deactivateUntilRestartApp clears it and unbinds the
 * player, and activate stores it again.
 */
package ru.renritec.adsdk.sdk

import android.app.Application
import java.util.concurrent.atomic.AtomicReference
import ru.renritec.adsdk.api.analytics.AdSdkAnalyticsApi
import ru.renritec.adsdk.api.dataproviders.AdSdkDataProvidersApi
import ru.renritec.adsdk.api.debug.AdSdkDebugApi
import ru.renritec.adsdk.api.player.AdSdkPlayerApi
import ru.renritec.adsdk.api.settings.AdSdkSettingsApi
import ru.renritec.adsdk.api.ui.AdSdkUiApi
import ru.renritec.adsdk.sdk.internal.adsdk.AdSdkAnalyticsViewModel
import ru.renritec.adsdk.sdk.internal.adsdk.AdSdkDataProvidersViewModel
import ru.renritec.adsdk.sdk.internal.adsdk.AdSdkDebugViewModel
import ru.renritec.adsdk.sdk.internal.adsdk.AdSdkPlayerViewModel
import ru.renritec.adsdk.sdk.internal.adsdk.AdSdkSettingsViewModel
import ru.renritec.adsdk.sdk.internal.adsdk.AdSdkUiViewModel
import ru.renritec.adsdk.sdk.internal.common.log.Logger

object AdSdk {
    /**
     * Set by deactivateUntilRestartApp and cleared only by activate; while true, initialize
     * returns early even if the SDK was never initialized.
     */
    private var isDeactivated = false
    /**
     * Set once by a successful initialize; activate uses it to choose between a full initialize
     * and only restoring the Application.
     */
    private var isInitialized = false

    internal val playerViewModel = AdSdkPlayerViewModel()
    val player: AdSdkPlayerApi = playerViewModel

    internal val dataProvidersViewModel = AdSdkDataProvidersViewModel()
    val dataProviders: AdSdkDataProvidersApi = dataProvidersViewModel

    internal val uiViewModel = AdSdkUiViewModel()
    val ui: AdSdkUiApi = uiViewModel

    internal val analyticsViewModel = AdSdkAnalyticsViewModel()
    val analytics: AdSdkAnalyticsApi = analyticsViewModel

    internal val settingsViewModel = AdSdkSettingsViewModel()
    val settings: AdSdkSettingsApi = settingsViewModel

    internal val debugViewModel = AdSdkDebugViewModel()
    val debug: AdSdkDebugApi = debugViewModel

    /**
     * isEnabled reads only this reference, so clearing it disables the SDK while every view model
     * keeps its state.
     */
    internal val application = AtomicReference<Application?>(null)

    fun initialize(application: Application) {
        if (isEnabled()) {
            Logger.d("Already initialized, nothing to do")
            return
        }
        // Checked after isEnabled, so a deactivated SDK can come back only through activate.
        if (isDeactivated) {
            Logger.d("Tried to initialize a deactivated AdSdk")
            return
        }
        this.application.set(application)
        dataProvidersViewModel.initialize(application)
        analyticsViewModel.initialize()
        isInitialized = true
        Logger.d("OK")
    }

    fun deactivateUntilRestartApp() {
        isDeactivated = true
        this.application.set(null)
        Logger.d("OK")
        playerViewModel.unbindPlayerInternal()
    }

    fun activate(application: Application) {
        isDeactivated = false
        // Example: initialize, then deactivate, then activate only stores the Application again;
        // data providers and analytics keep their first setup, and no player is bound here.
        if (!isInitialized) {
            initialize(application)
            return
        }
        this.application.set(application)
    }

    internal fun isEnabled(): Boolean {
        return application.get() != null
    }
}
