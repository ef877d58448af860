package ru.renritec.app.di.koin

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import ru.renritec.app.ui.Router
import ru.renritec.common.debugpanel.core.DebugPanelViewModel
import ru.renritec.common.debugpanel.core.features.environment.DebugPanelEnvironment
import ru.renritec.common.debugpanel.core.features.recognition.DebugPanelSpeechRecognition
import ru.renritec.core.managers.ToastManager

val debugPanelModule = module {

    // Factory scope gives every consumer a new ToastManager.
    factory { ToastManager(get()) }

    // The caller must pass the permission launcher delegate as the only parameter, because it is
    // read from params rather than from the graph.
    viewModel { params ->
        val router: Router = get()
        DebugPanelViewModel(
            router = router,
            context = get(),
            features = listOf(
                DebugPanelEnvironment(settingsProvider = get()),
                DebugPanelSpeechRecognition(
                    toastManager = get(),
                    router = router,
                    settingsProvider = get(),
                    screenResultDispatcher = get(),
                    requestPermissionLauncherDelegate = params.get(),
                ),
            ),
        )
    }
}
