/*
 * Builds FavoritePlaylistsManagerImpl by assigning its dependencies one by one, then starts
 * watching the signed-in user. The store combines the repository, a new error resolver and a
 * paginator. The paginator reads saved ids through the network client and the host provider. A
 * non-null user from authorizedUser goes to onAuthorizedUserChanged. A null user goes to
 * loadAllFavoritePlaylistsIdsOrClear.
 */
package ru.renritec.common.favoriteplaylistmanager.factory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ru.renritec.common.favoriteplaylistmanager.FavoritePlaylistsManager
import ru.renritec.common.favoriteplaylistmanager.analytics.FavoritePlaylistsTracker
import ru.renritec.common.favoriteplaylistmanager.data.FavoritePlaylistsErrorResolver
import ru.renritec.common.favoriteplaylistmanager.data.FavoritePlaylistsStore
import ru.renritec.common.favoriteplaylistmanager.data.paginator.FavoritePlaylistsPaginator
import ru.renritec.common.favoriteplaylistmanager.data.source.FavoritePlaylistsPaginationDataSource
import ru.renritec.common.favoriteplaylistmanager.utils.FavoritePlaylistAddRemoveEventNotifier
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.core.utils.coroutines.events.SharedEventSender
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager
import ru.renritec.multiplatform.shared.favoriteplaylists.domain.FavoritePlaylistsRepository
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient

/**
 * Factory for FavoritePlaylistsManager. The saved ids are loaded on every sign-in and cleared on
 * sign-out; the watch runs outside managerScope, because sign-out cancels that scope's children.
 */
@Suppress("FunctionName")
fun FavoritePlaylistsManager(
    managerScope: CoroutineScope,
    hostProvider: RenritecHostProvider,
    networkClient: NetworkClient,
    repository: FavoritePlaylistsRepository,
    authorizationManager: AuthorizationManager,
    tracker: FavoritePlaylistsTracker,
    eventNotifier: FavoritePlaylistAddRemoveEventNotifier,
): FavoritePlaylistsManager = FavoritePlaylistsManagerImpl().apply {
    // Every field is set before the collector below launches. The collector runs on another
    // dispatcher and may get its first user at once, so the manager must be complete by then.
    this.managerScope = managerScope
    // With no replay and no buffer, emit suspends until the current subscribers take the event. A
    // subscriber that joins later misses it.
    this.addOrRemovePlaylistEvent = MutableSharedFlow()
    this.authorizationManager = authorizationManager
    this.refreshPlaylistEvent = SharedEventSender()
    this.favoritePlaylistsStore = FavoritePlaylistsStore(
        repository = repository,
        errorResolver = FavoritePlaylistsErrorResolver(),
        paginator = FavoritePlaylistsPaginator(hostProvider, FavoritePlaylistsPaginationDataSource(networkClient)),
    )
    this.favoritePlaylistsTracker = tracker
    this.eventNotifier = eventNotifier
    // The SupervisorJob and the Default dispatcher give the watch a scope of its own, apart from
    // the one passed in.
    CoroutineScope(SupervisorJob() + Dispatchers.Default).launch {
        authorizationManager.authorizedUser.collect { user ->
            if (user != null) onAuthorizedUserChanged(user) else loadAllFavoritePlaylistsIdsOrClear()
        }
    }
}
