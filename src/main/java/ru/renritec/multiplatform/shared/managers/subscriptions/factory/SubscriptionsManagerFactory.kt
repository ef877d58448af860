/*
 * Assembles a SubscriptionsManager. It builds a Ktorfit over the network client's HttpClient and
 * creates the data source. One repository is then shared between the paginator and the manager
 * implementation.
 */
package ru.renritec.multiplatform.shared.managers.subscriptions.factory

import de.jensklingenberg.ktorfit.internal.RequestExecutor
import de.jensklingenberg.ktorfit.ktorfit

import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager
import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManager
import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManagerTracker
import ru.renritec.multiplatform.shared.managers.subscriptions.data.SubscriptionsRepository
import ru.renritec.multiplatform.shared.managers.subscriptions.data.source.SubscriptionsDataSource
import ru.renritec.multiplatform.shared.managers.subscriptions.data.source.createSubscriptionsDataSource
import ru.renritec.multiplatform.shared.managers.subscriptions.domain.SubscriptionsPaginator
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient

fun SubscriptionsManager(
    renritecHostProvider: RenritecHostProvider,
    networkClient: NetworkClient,
    authManager: AuthorizationManager,
    tracker: SubscriptionsManagerTracker?
): SubscriptionsManager {
    // The host is read only once, so the data source's base URL stays fixed even if the provider
    // later reports another host; the paginator receives the provider itself.
    val host = renritecHostProvider.renritecHost
    // networkClient must also implement RequestExecutor, or the cast below throws
    // ClassCastException; baseUrl is set only when the host is non-null.
    val dataSource: SubscriptionsDataSource = ktorfit {
        host?.let{ baseUrl(it) }
        httpClient(networkClient.httpClient)
    }.createSubscriptionsDataSource(networkClient as RequestExecutor)

    // The same repository instance goes to both the paginator and the manager.
    val repository = SubscriptionsRepository(dataSource)
    val paginator = SubscriptionsPaginator(renritecHostProvider, repository)

    return SubscriptionsManagerImpl(
        authorizationManager = authManager,
        subscriptionsPaginator = paginator,
        subscriptionsRepository = repository,
        tracker = tracker
    )
}
