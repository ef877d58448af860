/*
 * Koin module that builds the playlist network layer. Each request for PlaylistApi creates a new
 * Ktorfit instance over the shared NetworkClient's HTTP client, with that client also passed in as
 * the request executor. PlayerPlaylistRepository is created once and gets its dependency through
 * get().
 */
package ru.renritec.rutubecore.manager.playlist.api.di

import de.jensklingenberg.ktorfit.internal.RequestExecutor
import de.jensklingenberg.ktorfit.ktorfit
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubecore.manager.playlist.api.PlayerPlaylistRepository
import ru.renritec.rutubecore.manager.playlist.api.PlaylistApi
import ru.renritec.rutubecore.manager.playlist.api.createPlaylistApi

val playlistApiModule: Module = module {
    factory<PlaylistApi> {
        val client = get<NetworkClient>()
        val apiHost = get<RenritecHostProvider>().renritecHost
        ktorfit {
            // The base URL is set only when the host provider returns a non-null host.
            if (apiHost != null) baseUrl(apiHost)
            httpClient(client.httpClient)
        }.createPlaylistApi(client as RequestExecutor)
    }

    // single keeps one repository for the container's lifetime, while PlaylistApi above is a
    // factory and is rebuilt on every injection.
    single<PlayerPlaylistRepository> { PlayerPlaylistRepository(get()) }
}
