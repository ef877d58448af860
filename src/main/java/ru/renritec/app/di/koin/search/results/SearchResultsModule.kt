/*
 * Koin module that builds the TV search results view model. Each call resolves the query, the
 * source and the network, analytics, authorization, tracking and host services by type from the
 * Koin graph.
 */
package ru.renritec.app.di.koin.search.results

import org.koin.dsl.module
import ru.renritec.app.manager.analytics.AnalyticsProvider
import ru.renritec.app.ui.fragment.search.results.TvSearchResultsViewModel
import ru.renritec.app.ui.fragment.search.results.analytics.SearchResultsEventTracker
import ru.renritec.app.ui.fragment.search.start.SearchSource
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor

val searchResultsModule = module {
    factory {
        // Being a factory, each resolution yields a fresh view model for one query. The query and
        // source are looked up by their types, String and SearchSource, like the services, so both
        // must be resolvable when it is requested. Here AuthorizationManager is injected without
        // the cast used in the profile module.
        TvSearchResultsViewModel(
            searchQuery = get<String>(),
            searchSource = get<SearchSource>(),
            networkExecutor = get<RtNetworkExecutor>(),
            networkClient = get<NetworkClient>(),
            analyticsProvider = get<AnalyticsProvider>(),
            authorizationManager = get<AuthorizationManager>(),
            searchResultsEventTracker = get<SearchResultsEventTracker>(),
            renritecHostProvider = get<RenritecHostProvider>()
        )
    }
}
