package ru.renritec.app.di.koin.main

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import ru.renritec.app.MainViewModel
import ru.renritec.app.RtApp

val mainModule = module {
    // RuPassAuth lives only in the Dagger graph, so it is taken from the app component.
    viewModel {
        MainViewModel(
            router = get(),
            ruPassAuth = RtApp.component.getRuPassAuth(),
            remoteConfig = get(),
            networkClient = get(),
            networkExecutor = get(),
            deeplinkManager = get(),
        )
    }
}
