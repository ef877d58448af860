package ru.renritec.app.di.koin

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import ru.renritec.app.ui.Router
import ru.renritec.common.debugpanel.core.DebugPanelViewModel
import ru.renritec.common.debugpanel.core.features.analytics.DebugPanelAnalytics
import ru.renritec.common.debugpanel.core.features.dataPersistenceConfig.DebugPanelDataPersistenceConfigs
import ru.renritec.common.debugpanel.core.features.environment.DebugPanelEnvironment
import ru.renritec.common.debugpanel.core.features.recognition.DebugPanelSpeechRecognition
import ru.renritec.common.debugpanel.core.features.remoteconfig.DebugPanelRemoteConfigs
import ru.renritec.common.debugpanel.core.features.toggles.DebugPanelFeatureToggles
import ru.renritec.core.managers.ToastManager
import ru.renritec.multiplatform.core.remoteconfig.api.FeatureData
import ru.renritec.multiplatform.shared.featuretoggle.core.CoreConfigData
import ru.renritec.multiplatform.shared.featuretoggle.core.CoreFeatureToggle
import ru.renritec.multiplatform.shared.featuretoggle.main.DataPersistenceConfig
import ru.renritec.multiplatform.shared.featuretoggle.main.FeatureToggle
import ru.renritec.multiplatform.shared.featuretoggle.tv.ConfigData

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
                // The lists of the TV's remote config (TvRemoteConfig), and the data persistence configs.
                DebugPanelFeatureToggles(get(), listOf<FeatureData<Boolean>>(*FeatureToggle.values(), *CoreFeatureToggle.values())),
                DebugPanelRemoteConfigs(get(), listOf<FeatureData<String>>(*ConfigData.values(), *CoreConfigData.values())),
                DebugPanelDataPersistenceConfigs(get(), DataPersistenceConfig.values().toList()),
                DebugPanelSpeechRecognition(
                    toastManager = get(),
                    router = router,
                    settingsProvider = get(),
                    screenResultDispatcher = get(),
                    requestPermissionLauncherDelegate = params.get(),
                ),
                DebugPanelAnalytics(analyticsLogger = get()),
            ),
        )
    }
}
