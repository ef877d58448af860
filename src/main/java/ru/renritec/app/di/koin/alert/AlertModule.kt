/*
 * Registers in Koin the alert screen's data source and view model. The HistoryDataSource is built
 * through Ktorfit over the shared NetworkClient's HTTP client and the currently provided host.
 * AlertViewModel then receives it along with authorization, screen result, video progress and
 * analytics dependencies from the graph.
 */
package ru.renritec.app.di.koin.alert

import de.jensklingenberg.ktorfit.internal.RequestExecutor
import de.jensklingenberg.ktorfit.ktorfit
import org.koin.dsl.module
import org.koin.androidx.viewmodel.dsl.viewModel
import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.app.manager.analytics.AnalyticsProvider
import ru.renritec.app.network.source.HistoryDataSource
import ru.renritec.app.network.source.createHistoryDataSource
import ru.renritec.app.ui.fragment.alert.AlertViewModel
import ru.renritec.common.navigation.ScreenResultDispatcher
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.shared.video.progressmanager.manager.VideoProgressManager
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient

val alertModule = module {
    // As a factory, each resolution builds a new data source and reads the host again, so a
    // changed host affects only later instances.
    factory<HistoryDataSource> {
        val networkClient = get<NetworkClient>()
        val host = get<RenritecHostProvider>().renritecHost
        // The NetworkClient bound in the graph must also implement RequestExecutor, or the cast
        // below fails when this is resolved.
        ktorfit {
            // The base URL is only set when a host is known
            if (host != null) {
                baseUrl(host)
            }
            httpClient(networkClient.httpClient)
        }.createHistoryDataSource(networkClient as RequestExecutor)
    }

    viewModel { AlertViewModel(
        authorizationManager = get<ru.renritec.authorization.AuthorizationManager>(),
        historyDataSource = get<HistoryDataSource>(),
        screenResultDispatcher = get<ScreenResultDispatcher>(),
        videoProgressManager = get<VideoProgressManager>(),
        analyticsProvider = get<AnalyticsProvider>(),
        analyticsManager = get<AnalyticsManager>(),
    ) }
}
