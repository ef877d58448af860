/*
 * Adds a speech recognition testing entry to the debug panel. A private controller is built from
 * the injected dependencies, and its state flow is rendered by a composable screen. Every user
 * action on that screen is routed back to the controller's setters. Permission requests skip the
 * controller and go straight to the permission launcher delegate.
 */
package ru.renritec.common.debugpanel.core.features.recognition

import androidx.compose.runtime.Composable
import ru.renritec.common.debugpanel.core.DebugPanelFeature
import ru.renritec.common.navigation.ScreenResultDispatcher
import ru.renritec.common.navigation.routers.SpeechRecognitionRouter
import ru.renritec.core.managers.ToastManager
import ru.renritec.core.permissions.RequestPermissionLauncherDelegate
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider
import ru.renritec.uikit.utils.collectAsStateWithLifecycle

/**
 * Four dependencies go only into the controller, while the permission delegate is kept as a field
 * because only the composable uses it.
 */
class DebugPanelSpeechRecognition(
    toastManager: ToastManager,
    router: SpeechRecognitionRouter,
    settingsProvider: SettingsProvider,
    screenResultDispatcher: ScreenResultDispatcher,
    private val requestPermissionLauncherDelegate: RequestPermissionLauncherDelegate
) : DebugPanelFeature {

    /**
     * Created once per feature instance, so the controller and its state live as long as this
     * object, not as long as one composition.
     */
    private val controller = SpeechRecognitionController(
        toastManager,
        router,
        settingsProvider,
        screenResultDispatcher
    )

    override val type: DebugPanelFeature.FeatureType
        get() = DebugPanelFeature.FeatureType.TESTING
    override val title: String
        get() = "Голосовое Распознавание"

    @Composable
    override fun FeatureScreen() {
        // Reading state.value during composition ties the screen to the controller's latest
        // emitted state.
        val state = controller.stateFlow.collectAsStateWithLifecycle()

        // Each callback is a bound reference to the same controller instance, so reads and writes
        // go through one object.
        SpeechRecognitionScreen(
            viewState = state.value,
            onSetStartingSilenceTimeoutMs = controller::setStartingSilenceTimeoutMs,
            onSetSilenceBetweenUtterancesTimeoutMs = controller::setSilenceBetweenUtterancesTimeoutMs,
            onSetResultsLimit = controller::setResultsLimit,
            onSetEmulatingRecognizerErrorEnabled = controller::setEmulatingRecognizerErrorEnabled,
            onSetEmulatingRecognizerError = controller::setEmulatingRecognizerError,
            onSetForceRecognitionServiceEnabled = controller::setForceRecognitionServiceEnabled,
            onSetRmsShowing = controller::setRmsShowing,
            onSetPartialResultsEnabled = controller::setPartialResultsEnabled,
            onSetErrorNotificationShowing = controller::setErrorNotificationShowing,
            onResetClicked = controller::resetToDefaultConfiguration,
            onOpenRecognitionScreenClicked = controller::openSpeechRecognitionScreen,
            onSetForcedRecognitionServiceType = controller::setForcedRecognitionServiceType,
            onRequestPermission = { permission, onResult ->
                requestPermissionLauncherDelegate.requestPermission(
                    permission = permission,
                    onPermissionRequestResult = onResult
                )
            }
        )
    }
}
