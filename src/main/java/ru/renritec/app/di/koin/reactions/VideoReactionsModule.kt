/*
 * Koin module for video reactions: a repository built over the network client and host provider,
 * and a store on top of that repository.
 */
package ru.renritec.app.di.koin.reactions

import org.koin.dsl.module
import ru.renritec.multiplatform.shared.video.reactions.api.VideoReactionsRepository
import ru.renritec.multiplatform.shared.video.reactions.store.VideoReactionsStore

val videoReactionsModule = module {
    single {
        VideoReactionsRepository(
            networkClient = get(),
            renritecHostProvider = get()
        )
    }

    // Both are single, so every consumer gets the same store, which wraps the one repository
    // instance.
    single {
        VideoReactionsStore(
            repository = get(),
        )
    }
}
