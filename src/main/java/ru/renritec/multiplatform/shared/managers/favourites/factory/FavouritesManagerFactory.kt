/*
 * Assembles a FavouritesManager from shared infrastructure. A Ktorfit-generated data source is
 * built on the network client's HTTP client and wrapped in a repository. That repository is shared
 * by a paginator and by the manager implementation, which runs in the given scope.
 */
package ru.renritec.multiplatform.shared.managers.favourites.factory

import de.jensklingenberg.ktorfit.internal.RequestExecutor
import de.jensklingenberg.ktorfit.ktorfit
import kotlinx.coroutines.CoroutineScope
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager
import ru.renritec.multiplatform.shared.managers.favourites.FavouritesManager
import ru.renritec.multiplatform.shared.managers.favourites.data.FavouritesRepository
import ru.renritec.multiplatform.shared.managers.favourites.data.source.FavouritesDataSource
import ru.renritec.multiplatform.shared.managers.favourites.data.source.createFavouritesDataSource
import ru.renritec.multiplatform.shared.managers.favourites.domain.FavoritesPaginator
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient

/**
 * Factory for FavouritesManager
 */
@Suppress("FunctionName")
public fun FavouritesManager(
    managerScope: CoroutineScope,
    hostProvider: RenritecHostProvider,
    networkClient: NetworkClient,
    authorizationManager: AuthorizationManager,
): FavouritesManager {
    val host = hostProvider.renritecHost
    // networkClient must also implement RequestExecutor, otherwise the cast throws
    // ClassCastException when this factory runs.
    val favouritesDataSource: FavouritesDataSource = ktorfit {
        // When the provider returns no host, no base URL is set on the Ktorfit builder.
        host?.let { this.baseUrl(it) }
        httpClient(networkClient.httpClient)
    }.createFavouritesDataSource(networkClient as RequestExecutor)

    val repository: FavouritesRepository = FavouritesRepository(dataSource = favouritesDataSource)
    // The paginator and the manager receive the same repository instance.
    val paginator = FavoritesPaginator(hostProvider, repository)
    return FavouritesManagerImpl(
        managerScope,
        repository,
        paginator,
        authorizationManager,
    )
}
