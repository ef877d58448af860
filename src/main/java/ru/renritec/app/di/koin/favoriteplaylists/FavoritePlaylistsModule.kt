package ru.renritec.app.di.koin.favoriteplaylists

import org.koin.dsl.module
import ru.renritec.multiplatform.shared.favoriteplaylists.domain.FavoritePlaylistsRepository

val favoritePlaylistsModule = module {
    single { FavoritePlaylistsRepository(networkClient = get(), renritecHostProvider = get()) }
}
