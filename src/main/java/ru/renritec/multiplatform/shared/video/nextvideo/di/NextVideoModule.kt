package ru.renritec.multiplatform.shared.video.nextvideo.di

import org.koin.dsl.module
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatConfig
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatStoreFactory
import ru.renritec.multiplatform.shared.video.nextvideo.domain.GetNextVideoUseCase

val nextVideoModule = module {
    factory<GetNextVideoUseCase> { GetNextVideoUseCase(networkClient = get(), hostProvider = get()) }
    // The stream chat's store factory (StreamChatViewModel); every create() makes a new store.
    factory {
        BroadcastChatStoreFactory().apply {
            networkClient = get()
            renritecHostProvider = get()
            resourcesProvider = get()
            authorizationManager = get<ru.renritec.authorization.AuthorizationManager>()
            broadcastChatConfig = BroadcastChatConfig()
        }
    }
}
