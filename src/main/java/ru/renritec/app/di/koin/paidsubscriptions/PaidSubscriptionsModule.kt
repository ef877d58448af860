/*
 * Koin module for the paid subscriptions ViewModel. Each PaidSubscriptionsViewModel gets the app
 * Router and a new PaidSubscriptionsRepository built from the network client and host provider.
 * The events handler and tracker come from Koin.
 */
package ru.renritec.app.di.koin.paidsubscriptions

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import ru.renritec.app.ui.Router
import ru.renritec.multiplatform.shared.profile.paidsubscriptions.PaidSubscriptionsRepository
import ru.renritec.tv.feature.paidsubscriptions.presentation.PaidSubscriptionsViewModel

val paidSubscriptionsModule = module {
    viewModel {
        PaidSubscriptionsViewModel(
            router = get<Router>(),
            repository = PaidSubscriptionsRepository(networkClient = get(), renritecHostProvider = get()),
            paidSubscriptionsEventsHandler = get(),
            paidSubscriptionsNewEventTracker = get(),
        )
    }
}
