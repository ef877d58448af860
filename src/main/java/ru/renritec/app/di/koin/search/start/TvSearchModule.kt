/*
 * Registers the TV search screen's view model with Koin, with each of its twelve constructor
 * arguments resolved from the graph by type.
 */
package ru.renritec.app.di.koin.search.start

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import ru.renritec.app.ui.Router
import ru.renritec.app.ui.fragment.search.start.SearchViewModel

val tvSearchModule = module {
    // viewModel ties the instance to its ViewModelStoreOwner, so a screen keeps one
    // SearchViewModel across configuration changes.
    viewModel {
        SearchViewModel(
            router = get<Router>(),
            endpoint = get(),
            networkExecutor = get(),
            networkClient = get(),
            analyticsProvider = get(),
            authorizationManager = get(),
            searchEventTracker = get(),
            appConfig = get(),
            renritecHostProvider = get(),
            analyticsManager = get(),
            analyticsListSourceResolver = get(),
            analyticsScreenHolder = get(),
        )
    }
}
