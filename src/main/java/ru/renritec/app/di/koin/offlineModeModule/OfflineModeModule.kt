package ru.renritec.app.di.koin.offlineModeModule

import org.koin.dsl.module
import ru.renritec.multiplatform.shared.offlinemodemanager.domain.OfflineModeManager

val offlineModeModule = module {
    // The TV app has no offline mode, so the manager always reports online.
    single {
        OfflineModeManager(
            networkClient = get(),
            renritecHostProvider = get(),
            applicationScope = get(),
            offlineModeEnableProvider = { false },
        )
    }
}
