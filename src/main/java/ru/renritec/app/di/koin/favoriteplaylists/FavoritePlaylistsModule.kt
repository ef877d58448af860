/*
 * Koin module holding one shared FavoritePlaylistsRepository and one FavoritePlaylistsManager that
 * takes it through get. The manager receives its own CoroutineScope on Dispatchers.IO with a
 * SupervisorJob, so a failed child coroutine does not cancel its siblings.
 */
package ru.renritec.app.di.koin.favoriteplaylists

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.dsl.module
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.common.favoriteplaylistmanager.analytics.FavoritePlaylistsTrackerImpl
import ru.renritec.common.favoriteplaylistmanager.factory.FavoritePlaylistsManager
import ru.renritec.common.favoriteplaylistmanager.utils.FavoritePlaylistAddRemoveEventNotifierImpl
import ru.renritec.multiplatform.shared.favoriteplaylists.domain.FavoritePlaylistsRepository

val favoritePlaylistsModule = module {
    single { FavoritePlaylistsRepository(networkClient = get(), renritecHostProvider = get()) }
    single {
        // The tracker and event notifier are built here rather than resolved from Koin as types of
        // their own, so each exists only inside this manager.
        FavoritePlaylistsManager(
            managerScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
            hostProvider = get(),
            networkClient = get(),
            repository = get(),
            authorizationManager = get<AuthorizationManager>(),
            tracker = FavoritePlaylistsTrackerImpl(get()),
            eventNotifier = FavoritePlaylistAddRemoveEventNotifierImpl(get(), get()),
        )
    }
}
