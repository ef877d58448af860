package ru.renritec.app.di.koin.serialcontent

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import ru.renritec.app.ui.view.player.serialcontent.SerialContentViewModel
import ru.renritec.multiplatform.shared.video.serialcontent.SerialContentManager

val serialContentModule = module {
    // One manager shared by the player presenter and the seasons panel of the player screen.
    single<SerialContentManager> {
        SerialContentManager(
            networkClient = get(),
            renritecHostProvider = get(),
            pangolinPathProvider = get(),
            videoProgressManager = get(),
        )
    }
    viewModel { SerialContentViewModel(get(), get()) }
}
