package ru.renritec.multiplatform.shared.profile.paidsubscriptions

import de.jensklingenberg.ktorfit.internal.RequestExecutor
import de.jensklingenberg.ktorfit.ktorfit
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.shared.profile.paidsubscriptions.data.api.createPaidSubscriptionsApi
import ru.renritec.multiplatform.shared.profile.paidsubscriptions.data.repository.PaidSubscriptionsRepositoryImpl
import ru.renritec.multiplatform.shared.profile.paidsubscriptions.domain.PaidSubscriptionsRepository
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient

/**
 * The user's paid subscriptions from the pangolin api (the client's PangolinSourcePlugin moves the
 * request onto the pangolin path). networkClient must also be a RequestExecutor.
 */
fun PaidSubscriptionsRepository(
    networkClient: NetworkClient,
    renritecHostProvider: RenritecHostProvider,
): PaidSubscriptionsRepository = PaidSubscriptionsRepositoryImpl(
    ktorfit {
        baseUrl(renritecHostProvider.renritecHost)
        httpClient(networkClient.httpClient)
    }.createPaidSubscriptionsApi(networkClient as RequestExecutor),
)
