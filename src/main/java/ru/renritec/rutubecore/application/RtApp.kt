/*
 * Application base class that starts Firebase, connectivity tracking, Dagger, Koin and platform
 * services, and exposes app-wide references through its companion. onCreate runs in every process,
 * but it sets up dependencies and logging, overrides the locale and installs the TLS provider only
 * in the main process. Subclasses supply the Dagger graph, flavour config and Koin modules. A
 * lifecycle listener turns connectivity callbacks on and off with the root activity and reports
 * foreground state. onTrimMemory reports UI-hidden trim levels to the same tracker.
 */
package ru.renritec.rutubecore.application

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import androidx.multidex.MultiDexApplication
import com.arellomobile.mvp.RegisterMoxyReflectorPackages
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.FirebaseApp
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import io.github.aakira.napier.DebugAntilog
import io.github.aakira.napier.Napier
import java.util.Locale
import javax.inject.Inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.core.module.Module
import ru.renritec.common.platformservices.environment.api.PlatformServices
import ru.renritec.common.platformservices.environment.runtime.initialize
import ru.renritec.common.platformservices.servicespeechrecognition.api.SpeechRecognitionService
import ru.renritec.common.platformservices.servicespeechrecognition.runtime.initialize
import ru.renritec.rutubeapi.manager.connectivity.base.ConnectivityProviderBase
import ru.renritec.rutubeapi.manager.connectivity.base.IConnectivityProvider
import ru.renritec.rutubecore.application.utils.ActivitiesStateListener
import ru.renritec.rutubecore.flavour.FlavourConfig
import ru.renritec.rutubecore.manager.push.PushNotificationManager
import ru.renritec.rutubecore.ui.auth.BaseAuthActivity
import ru.renritec.rutubecore.utils.ProcessUtils

@RegisterMoxyReflectorPackages("ru.renritec.rutubecore")
abstract class RtApp : MultiDexApplication(), HasAndroidInjector {

    companion object {

        /**
         * Assigned only in the main process, right after initDagger, from the subclass's
         * getRtComponent.
         */
        lateinit var component: RtComponent
        lateinit var connectivityProvider: IConnectivityProvider

        /**
         * Reads the private context, which onCreate assigns only after super.onCreate; reading it
         * earlier throws UninitializedPropertyAccessException.
         */
        val appContext: Context get() = context

        lateinit var application: Application

        private lateinit var context: Context

    }

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    abstract fun getFlavourConfig(): FlavourConfig
    abstract fun getRtComponent(): RtComponent

    /**
     * Connectivity callbacks are registered only while the root activity (a BaseAuthActivity: the
     * TV's MainActivity, the phone's CoreRootActivity) is started and unregistered when it stops.
     * Any started activity marks the app as being in the foreground.
     */
    open val activitiesStateListener = ActivitiesStateListener(
        doOnActivityStarted = { registerConnectivityProvider(it); component.foregroundTracker.onActivityResumed() },
        doOnActivityStopped = { unregisterConnectivityProvider(it) },
        {}
    )

    override fun onCreate() {
        FirebaseApp.initializeApp(this)
        // Created in every process before the lifecycle listener is registered, because the
        // listener's start and stop callbacks use it.
        connectivityProvider = ConnectivityProviderBase.getInstance(applicationContext)
        registerActivityLifecycleCallbacks(activitiesStateListener)
        if (ProcessUtils.isMainProcess(this)) {
            // initDagger has to run before getRtComponent is read, and both happen before
            // super.onCreate.
            initDagger()
            component = getRtComponent()
            Napier.base(DebugAntilog())
        }
        super.onCreate()
        if (ProcessUtils.isMainProcess(this)) {
            // Koin starts after super.onCreate, and it must start before initPlatformServices,
            // which resolves dependencies from GlobalContext.
            startKoin {
                androidLogger(Level.ERROR)
                androidContext(applicationContext)
                modules(features())
            }
            initPlatformServices()
        }
        // Set in every process, unlike component and the Koin graph.
        context = applicationContext
        application = this

        if (ProcessUtils.isMainProcess(this)) {
            fixDefaultLanguagePlurals()
            installTls12()
        }
    }

    open fun initPlatformServices() {
        PlatformServices.initialize(applicationContext)
        SpeechRecognitionService.initialize()
        // Both arguments are resolved by type from the global Koin container, so calling this
        // before startKoin would fail.
        PushNotificationManager(applicationContext).showReceivedPushes(GlobalContext.get().get(), GlobalContext.get().get())
    }

    /**
     * Инициализация TLS 1.2
     */
    fun installTls12() {
        try {
            // Updates the security provider through Google Play services when needed, so that TLS
            // 1.2 is available.
            ProviderInstaller.installIfNeeded(this)
        } catch (e: GooglePlayServicesRepairableException) { // Show a notification to update the provider
            GoogleApiAvailability
                .getInstance()
                .showErrorNotification(this, e.connectionStatusCode)
        } catch (e: Exception) {
            // Google Play Services is not available; network calls continue as usual
        }
    }

    /**
     * Форсирует русскую локаль, если язык конфигурации не русский
     */
    fun fixDefaultLanguagePlurals() {
        val configuration = baseContext.resources.configuration
        // Only a non-"ru" language triggers the override; it changes both the JVM default locale
        // and the base context's resource configuration.
        if (configuration.locale.language != "ru") {
            val locale = Locale("ru")
            Locale.setDefault(locale)
            configuration.locale = locale
            baseContext.resources.updateConfiguration(configuration, baseContext.resources.displayMetrics)
        }
    }

    abstract fun initDagger()
    abstract fun features(): List<Module>

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // TRIM_MEMORY_UI_HIDDEN and every higher level, such as BACKGROUND or COMPLETE, are
        // forwarded; the lower RUNNING_* levels are ignored.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN && ProcessUtils.isMainProcess(this)) {
            component.foregroundTracker.onTrimMemory()
        }
    }

    fun registerConnectivityProvider(activity: Activity) {
        // Other activities starting or stopping never change the callback registration.
        if (activity is BaseAuthActivity) {
            connectivityProvider.registerCallback()
        }
    }

    fun unregisterConnectivityProvider(activity: Activity) {
        if (activity is BaseAuthActivity) {
            connectivityProvider.unregisterCallback()
        }
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }
}
