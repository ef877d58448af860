package ru.renritec.multiplatform.shared.video.nextvideo.di

import org.koin.dsl.binds
import org.koin.dsl.module
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatConfig
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatStoreFactory
import ru.renritec.multiplatform.shared.video.nextvideo.domain.GetNextVideoUseCase
import ru.renritec.multiplatform.shared.video.playeranalytics.PlayerHandlersManager
import ru.renritec.multiplatform.shared.video.playeranalytics.providers.MutablePipModeProvider
import ru.renritec.multiplatform.shared.video.playeranalytics.providers.PipModeProvider
import ru.renritec.multiplatform.shared.video.playeranalytics.providers.PipModeProviderImpl
import ru.renritec.multiplatform.shared.video.playeranalytics.sender.PlayerStatSender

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
    // The player's stat handlers (one manager a player) and the PiP state that RootPresenter pushes
    // and the orientation store writers read.
    factory { PlayerHandlersManager(PlayerStatSender(get())) }
    single { PipModeProviderImpl() } binds arrayOf(MutablePipModeProvider::class, PipModeProvider::class)
}
