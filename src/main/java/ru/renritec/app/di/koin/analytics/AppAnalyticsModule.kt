/*
 * Registers the app's analytics singletons in Koin so several interfaces share one instance each.
 * The analytics manager is created first in dependency order. The provider then receives it
 * through IAnalyticsManager, and the main-app logger is fixed to a stub.
 */
package ru.renritec.app.di.koin.analytics

import android.app.Application
import android.content.Context
import org.koin.dsl.binds
import org.koin.dsl.module
import ru.renritec.analytics.old.core.manager.AnalyticsEventsLogger
import ru.renritec.analytics.old.core.manager.AnalyticsManagerImpl
import ru.renritec.analytics.old.core.manager.IAnalyticsManager
import ru.renritec.analytics.old.core.platforms.IChangeDeviceIdListener
import ru.renritec.analytics.old.core.platforms.YandexAppMetricaPlatform
import ru.renritec.app.manager.analytics.AnalyticsProvider
import ru.renritec.app.manager.analytics.AnalyticsProviderImpl
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.rutubeapi.manager.prefs.IInstallUUIDProvider
import ru.renritec.rutubecore.analytics.interfaces.IMainAppAnalyticsLogger
import ru.renritec.rutubecore.manager.analytics.DeviceIdProvider
import ru.renritec.tv.feature.legacyplayer.player.stats.IPlayerStatsAnalyticsSender

val appAnalyticsModule = module {
    single {
        // One instance serves all three bound types, so code asking for IChangeDeviceIdListener
        // gets this same manager, whose platform set holds only YandexAppMetricaPlatform.
        AnalyticsManagerImpl(
            get<Application>(),
            setOf(YandexAppMetricaPlatform()),
            get<IInstallUUIDProvider>(),
            get<AnalyticsEventsLogger>(),
        )
    } binds arrayOf(
        AnalyticsManagerImpl::class,
        IAnalyticsManager::class,
        IChangeDeviceIdListener::class,
    )

    single {
        // Its IAnalyticsManager argument resolves to the AnalyticsManagerImpl singleton above
        // through that binding, and this object in turn answers for all four listed types.
        AnalyticsProviderImpl(
            get<IAnalyticsManager>(),
            get<AuthorizationManager>(),
            get<Context>(),
        )
    } binds arrayOf(
        IPlayerStatsAnalyticsSender::class,
        AnalyticsProviderImpl::class,
        AnalyticsProvider::class,
        DeviceIdProvider::class,
    )

    // Anyone requesting IMainAppAnalyticsLogger receives the shared STUB object rather than a
    // built logger.
    single<IMainAppAnalyticsLogger> { IMainAppAnalyticsLogger.STUB }
}
