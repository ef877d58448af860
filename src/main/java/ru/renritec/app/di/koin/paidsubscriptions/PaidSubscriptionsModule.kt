package ru.renritec.app.di.koin.paidsubscriptions

import de.jensklingenberg.ktorfit.internal.RequestExecutor
import de.jensklingenberg.ktorfit.ktorfit
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import ru.renritec.app.ui.Router
import ru.renritec.tv.feature.paidsubscriptions.presentation.PaidSubscriptionsViewModel
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.shared.profile.paidsubscriptions.data.api.createPaidSubscriptionsApi
import ru.renritec.multiplatform.shared.profile.paidsubscriptions.data.repository.PaidSubscriptionsRepositoryImpl
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient

val paidSubscriptionsModule = module {
    viewModel {
        val networkClient = get<NetworkClient>()
        PaidSubscriptionsViewModel(
            router = get<Router>(),
            repository = PaidSubscriptionsRepositoryImpl(
                ktorfit {
                    // The api path ("v1/product-tariff") is joined to the host with its api path.
                    baseUrl(get<RenritecHostProvider>().hostWithApiPath)
                    httpClient(networkClient.httpClient)
                }.createPaidSubscriptionsApi(networkClient as RequestExecutor),
            ),
            paidSubscriptionsEventsHandler = get(),
            paidSubscriptionsNewEventTracker = get(),
        )
    }
}
