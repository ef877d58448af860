/*
 * Koin module that builds an ExitViewModel for each requester from Koin-resolved dependencies: the
 * router, app config, endpoint, network executor and client, authorization manager, both exit
 * event trackers and the host provider.
 */
package ru.renritec.app.di.koin.exit

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import ru.renritec.app.ui.fragment.exit.ExitViewModel

val exitModule = module {
    viewModel {
        ExitViewModel(
            router = get(),
            appConfig = get(),
            endpoint = get(),
            networkExecutor = get(),
            networkClient = get(),
            authorizationManager = get(),
            exitAnalyticsEventTracker = get(),
            exitNewAnalyticsEventTracker = get(),
            renritecHostProvider = get(),
        )
    }
}
