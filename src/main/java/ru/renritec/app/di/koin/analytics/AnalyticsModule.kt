package ru.renritec.app.di.koin.analytics

import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module
import ru.renritec.analytics.core.data.AnalyticsCidProvider
import ru.renritec.analytics.core.data.AnalyticsCidProviderImpl
import ru.renritec.analytics.core.data.SimpleDefaultParamsProvider
import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.analytics.core.manager.AnalyticsManagerImpl
import ru.renritec.analytics.platforms.firebase.FirebaseAnalyticsPlatform
import ru.renritec.analytics.platforms.yandex.YandexMetricaPlatform
import ru.renritec.app.ui.view.feed.AnalyticsScrollListenersHolder
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreenHolder
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListSourceResolver
import ru.renritec.multiplatform.shared.analytics.listtracker.implementation.renritec.RenritecAnalyticsListSourceResolverInternal
import ru.renritec.rutubeapi.manager.prefs.IInstallUUIDProvider

/**
 * The new analytics: AppMetrica (the events go to a reporter with the new-analytics key) and
 * Firebase, with the common parameters of every event.
 */
fun getAnalyticsModule(
    yandexMetricsApiKey: String,
    yandexMetricsNewAnalyticsApiKey: String,
    preloadTrackerId: String?,
) = module {
    single<AnalyticsCidProvider> { AnalyticsCidProviderImpl(get()) }
    single<AnalyticsManager> {
        val yandexPlatform = YandexMetricaPlatform(
            application = androidApplication(),
            yandexMetricsApiKey = yandexMetricsApiKey,
            reporterYandexMetricsApiKey = yandexMetricsNewAnalyticsApiKey,
            preloadTrackerId = preloadTrackerId,
        )
        val authorizationManager = get<AuthorizationManager>()
        val cidProvider = get<AnalyticsCidProvider>()
        val installUUIDProvider = get<IInstallUUIDProvider>()
        AnalyticsManagerImpl(listOf(yandexPlatform, FirebaseAnalyticsPlatform(androidApplication()))).apply {
            attachDefaultParamsProvider(
                SimpleDefaultParamsProvider(
                    cidProvider = { cidProvider.getCid() },
                    userIdProvider = { authorizationManager.authorizedUser?.userId?.toString() },
                    deviceIdProvider = { installUUIDProvider.provideInstallUUID() },
                    uuidProvider = { yandexPlatform.uuid },
                )
            )
        }
    }
    single { AnalyticsScreenHolder() }
    single { AnalyticsScrollListenersHolder() }
    single<AnalyticsListSourceResolver> {
        val authorizationManager = get<AuthorizationManager>()
        RenritecAnalyticsListSourceResolverInternal(isLoggedIn = { authorizationManager.isLoggedIn() })
    }
}
