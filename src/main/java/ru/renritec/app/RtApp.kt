/*
 * Application class that wires two dependency injection systems: a Dagger AppComponent and a list
 * of Koin modules, with one Koin module supplied from Dagger-injected state. initDagger builds the
 * component, stores it in the companion and injects this instance's lateinit fields. Only after
 * that can features() read daggersDependencyModuleProvider, and can androidInjector() and
 * getRtComponent() return without throwing. onCreate logs device details, applies global settings
 * and starts analytics in the main process only. Analytics setup resolves its manager from Koin,
 * so Koin must already hold an AnalyticsManagerImpl binding.
 */
package ru.renritec.app

import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import com.arellomobile.mvp.RegisterMoxyReflectorPackages
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import org.koin.core.module.Module
import ru.renritec.mainbottomsheet.manager.submenuModule
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ru.renritec.analytics.old.core.manager.AnalyticsManagerImpl
import ru.renritec.analytics.old.core.model.AnalyticsPlatformParams
import ru.renritec.analytics.old.core.model.AnalyticsPlatformType
import ru.renritec.app.config.FlavourConfigImpl
import ru.renritec.app.di.AppComponent
import ru.renritec.app.di.AppModule
import ru.renritec.app.di.DaggerAppComponent
import ru.renritec.app.di.koin.debugPanelModule
import ru.renritec.app.di.koin.advertdisable.advertDisableModule
import ru.renritec.app.di.koin.alert.alertModule
import ru.renritec.app.di.koin.analytics.getAnalyticsModule
import ru.renritec.app.di.koin.analytics.appAnalyticsModule
import ru.renritec.app.di.koin.analytics.eventTrackerModule
import ru.renritec.app.di.koin.appversionprovider.appVersionModule
import ru.renritec.app.di.koin.dagger.DaggersDependencyModuleProvider
import ru.renritec.app.di.koin.exit.exitModule
import ru.renritec.app.di.koin.favoriteplaylists.favoritePlaylistsModule
import ru.renritec.app.di.koin.main.mainModule
import ru.renritec.app.di.koin.offlineModeModule.offlineModeModule
import ru.renritec.app.di.koin.paidsubscriptions.paidSubscriptionsModule
import ru.renritec.app.di.koin.profile.profileModule
import ru.renritec.app.di.koin.reactions.videoReactionsModule
import ru.renritec.app.di.koin.screenresultdispatcher.screenResultDispatcherModule
import ru.renritec.app.di.koin.search.results.searchResultsModule
import ru.renritec.app.di.koin.search.start.tvSearchModule
import ru.renritec.app.di.koin.serialcontent.serialContentModule
import ru.renritec.app.di.koin.speechrecognition.speechRecognitionModules
import ru.renritec.main.feature.videouploader.uploadVideoModule
import ru.renritec.main.feature.videostreaming.videoStreamingModule
import ru.renritec.app.di.koin.userdata.userDataModule
import ru.renritec.app.di.koin.videoinfo.videoInfoModule
import ru.renritec.app.utils.setRxErrorHandler
import ru.renritec.multiplatform.shared.appprefs.AppPrefs
import ru.renritec.multiplatform.shared.authorization.captcha.captchaGeneratorModule
import ru.renritec.multiplatform.shared.video.nextvideo.di.nextVideoModule
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider
import ru.renritec.rutubeapi.network.utils.Functions
import ru.renritec.rutubecore.application.RtModule
import ru.renritec.rutubecore.application.di.koin.chuckerModule
import ru.renritec.rutubecore.application.di.koin.coroutinesModule
import ru.renritec.rutubecore.application.di.koin.deeplinkManagerModule
import ru.renritec.rutubecore.application.di.koin.settingsProviderModule
import ru.renritec.rutubecore.manager.playlist.api.di.playlistApiModule
import ru.renritec.rutubecore.utils.ProcessUtils

/**
 * Lets Moxy's reflector also cover classes from the ru.renritec.rutubecore package, not only this
 * module's own.
 */
@RegisterMoxyReflectorPackages("ru.renritec.rutubecore")
class RtApp : ru.renritec.rutubecore.application.RtApp(), HasAndroidInjector, KoinComponent {

    companion object {
        /**
         * Stored statically so code without an RtApp reference can reach the graph; accessing it
         * before initDagger assigns it throws UninitializedPropertyAccessException.
         */
        lateinit var component: AppComponent
    }

    @Suppress("unused")
    @Inject
    internal lateinit var rtAndroidInjector: DispatchingAndroidInjector<Any>

    /**
     * Filled by it.inject(this) in initDagger; features() dereferences it, so features() must not
     * run earlier.
     */
    @Inject
    internal lateinit var daggersDependencyModuleProvider: DaggersDependencyModuleProvider

    /**
     * Returns every Koin module for this app: the listed modules followed by those from
     * speechRecognitionModules(debug = false), joined with +.
     */
    override fun features(): List<Module> {
        return listOf(
            appAnalyticsModule,
            chuckerModule,
            settingsProviderModule,
            // TV-specific preferences
            module {
                // The qualifier keeps this AppPrefs apart from any unqualified AppPrefs binding;
                // consumers must request it with the same name string or they get the other one.
                single<AppPrefs>(named("TV_USER_SETTINGS_NAMED_QUALIFIER")) {
                    // Resolves SettingsProvider from Koin when first requested, so a module
                    // providing it, such as settingsProviderModule, must be loaded alongside this
                    // one.
                    AppPrefs("ru.renritec.app.tv_TV", get<SettingsProvider>())
                }
            },
            daggersDependencyModuleProvider.get(),
            videoReactionsModule,
            profileModule,
            advertDisableModule,
            paidSubscriptionsModule,
            exitModule,
            captchaGeneratorModule,
            userDataModule,
            playlistApiModule,
            debugPanelModule,
            getAnalyticsModule(
                getFlavourConfig().yandexAppmetrikaApiKey,
                getFlavourConfig().yandexMetricsNewAnalyticsApiKey,
                getFlavourConfig().preloadTrackerId
            ),
            mainModule,
            alertModule,
            nextVideoModule,
            screenResultDispatcherModule,
            favoritePlaylistsModule,
            videoInfoModule,
            appVersionModule,
            serialContentModule,
            searchResultsModule,
            coroutinesModule,
            tvSearchModule,
            deeplinkManagerModule,
            // Offline Mode
            offlineModeModule,
            eventTrackerModule,
            uploadVideoModule,
            submenuModule,
            videoStreamingModule,
        ) + speechRecognitionModules(debug = false)
    }

    override fun onCreate() {
        super.onCreate()
        // Records brand, device, manufacturer and model at every start, including in non-main
        // processes.
        Functions.log("Renritec brand detected: ${Build.BRAND}, device detected: ${Build.DEVICE}")
        Functions.log("Renritec manufacturer detected: ${Build.MANUFACTURER}, model detected: ${Build.MODEL}")
        setRxErrorHandler()
        // Allows AppCompat to inflate vector drawables from resources on older API levels.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Secondary processes of the app also create this Application, and this check keeps them
        // from starting analytics.
        if (ProcessUtils.isMainProcess(this))
            initAnalytics()
    }

    override fun initDagger() {
        // The built component is kept in the companion and also injects this instance, so both
        // rtAndroidInjector and daggersDependencyModuleProvider become usable right after this
        // call.
        component = DaggerAppComponent.builder()
            .appModule(AppModule())
            .rtModule(RtModule(this))
            .build()
            .also {
                it.inject(this)
            }
    }


    /**
     * Lazy Koin lookup: nothing is resolved until initAnalytics first reads it, and it throws if
     * no AnalyticsManagerImpl definition is registered by then.
     */
    val analyticsManager: AnalyticsManagerImpl by inject()
    fun initAnalytics() {
        // Only one platform is configured, AppMetrica, with its key taken from the flavour config
        // and always enabled.
        val params = listOf(
            AnalyticsPlatformParams(
                type = AnalyticsPlatformType.YandexAppMetrica,
                apiKey = getFlavourConfig().yandexAppmetrikaApiKey,
                enabled = true
            )
        )
        analyticsManager.init(params, this)
    }

    override fun androidInjector(): AndroidInjector<Any> {
        // Backed by the Dagger-injected lateinit field, so calling it before initDagger throws.
        return rtAndroidInjector
    }

    override fun getRtComponent(): AppComponent {
        return component
    }

    override fun getFlavourConfig(): FlavourConfigImpl {
        // Always returns the same FlavourConfigImpl object, so the three calls in features() read
        // the same configuration.
        return FlavourConfigImpl
    }

}
