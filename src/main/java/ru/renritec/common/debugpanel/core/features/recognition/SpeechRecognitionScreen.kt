/*
 * Renders a debug panel for tuning speech recognition and starting a test run. The service name
 * and availability are shown first, then text fields, checkboxes and spinners that each read a
 * value from viewState and pass edits to their matching callback. Nothing is stored locally except
 * the two remembered service values, so the screen only changes when the caller supplies a new
 * state. The test button asks for the RECORD_AUDIO permission through onRequestPermission and
 * opens the recognition screen only from inside the permission callback. Every callback defaults
 * to a no-op, so a caller may pass only the ones it needs.
 */
package ru.renritec.common.debugpanel.core.features.recognition

import android.Manifest
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import ru.renritec.common.debugpanel.core.devKit.PanelButton
import ru.renritec.common.debugpanel.core.devKit.PanelCheckBox
import ru.renritec.common.debugpanel.core.devKit.PanelFeatureScreen
import ru.renritec.common.debugpanel.core.devKit.PanelSpinner
import ru.renritec.common.debugpanel.core.devKit.PanelTextField
import ru.renritec.common.debugpanel.core.features.recognition.SpeechRecognitionController.DebugSpeechRecognitionFeatureState
import ru.renritec.common.navigation.args.SpeechRecognitionScreenArgs.SpeechRecognitionServiceType
import ru.renritec.common.platformservices.servicespeechrecognition.api.SpeechRecognitionError
import ru.renritec.common.platformservices.servicespeechrecognition.api.SpeechRecognitionService
import ru.renritec.core.permissions.RequestPermissionLauncherDelegate.PermissionRequestResult
import ru.renritec.uikit.view.spacer.VerticalSpacer

/**
 * The three text fields hand back raw strings, so parsing or rejecting non-numeric input is left
 * to their callbacks. KeyboardType.Number only chooses the keyboard layout.
 */
@Composable
fun SpeechRecognitionScreen(
    viewState: DebugSpeechRecognitionFeatureState,
    onSetStartingSilenceTimeoutMs: (ms: String) -> Unit = {},
    onSetSilenceBetweenUtterancesTimeoutMs: (ms: String) -> Unit = {},
    onSetResultsLimit: (limit: String) -> Unit = {},
    onSetEmulatingRecognizerErrorEnabled: (enabled: Boolean) -> Unit = {},
    onSetEmulatingRecognizerError: (name: String) -> Unit = {},
    onSetForceRecognitionServiceEnabled: (enabled: Boolean) -> Unit = {},
    onSetRmsShowing: (show: Boolean) -> Unit = {},
    onSetPartialResultsEnabled: (enabled: Boolean) -> Unit = {},
    onSetErrorNotificationShowing: (show: Boolean) -> Unit = {},
    onResetClicked: () -> Unit = {},
    onOpenRecognitionScreenClicked: () -> Unit = {},
    onSetForcedRecognitionServiceType: (type: SpeechRecognitionServiceType) -> Unit = {},
    onRequestPermission: (
        permission: String,
        callback: (result: PermissionRequestResult) -> Unit
    ) -> Unit = { _, _ -> },
) {
    // remember has no keys, so the builder and the availability check run once while this
    // composable stays in the composition. Recompositions reuse those values, and a later change
    // in availability is not shown here.
    val serviceName = remember {
        SpeechRecognitionService.Builder().build().serviceName
    }
    val isServiceAvailable = remember {
        SpeechRecognitionService.isAvailable()
    }
    PanelFeatureScreen {
        Text(text = "Service name: $serviceName")
        Text(text = "Service available: $isServiceAvailable")
        VerticalSpacer(height = 16.dp)
        PanelTextField(
            viewState.startingSilenceTimeoutMs,
            onSetStartingSilenceTimeoutMs,
            label = "Начальное ожидание до завершения Мс",
            keyboardType = KeyboardType.Number
        )
        PanelTextField(
            viewState.silenceBetweenUtterancesTimeoutMs,
            onSetSilenceBetweenUtterancesTimeoutMs,
            label = "Ожидание между высказываниями до завершения Мс",
            keyboardType = KeyboardType.Number
        )
        PanelTextField(
            viewState.resultsLimit,
            onSetResultsLimit,
            label = "Лимит количества результатов распознавания",
            keyboardType = KeyboardType.Number
        )
        PanelCheckBox(
            text = "Эмулировать ошибку рекогнайзера",
            checked = viewState.emulateRecognizerErrorEnabled,
            onCheckBoxClicked = onSetEmulatingRecognizerErrorEnabled
        )
        // The options are the names of every SpeechRecognitionError constant. When viewState holds
        // no error name, "AUDIO_ERROR" is preselected. The enabled flag follows the emulation
        // checkbox, so the stored choice stays in the state while the checkbox is off.
        PanelSpinner(
            list = SpeechRecognitionError.values().map { it.name },
            preselected = viewState.emulatedRecognizerErrorName ?: "AUDIO_ERROR",
            enabled = viewState.emulateRecognizerErrorEnabled,
            onSelectionChanged = onSetEmulatingRecognizerError,
        )
        PanelCheckBox(
            text = "Форсить сервис распознавания речи",
            checked = viewState.forceRecognitionService,
            onCheckBoxClicked = onSetForceRecognitionServiceEnabled
        )
        // Each option is an enum name, so valueOf turns the selected string back into its
        // SpeechRecognitionServiceType constant. For example, picking the first listed name passes
        // SpeechRecognitionServiceType.values()[0] to the callback. This works because the list
        // and the lookup both come from the same enum.
        PanelSpinner(
            list = SpeechRecognitionServiceType.values().map { it.name },
            preselected = viewState.forcedRecognitionServiceType.name,
            enabled = viewState.forceRecognitionService,
            onSelectionChanged = { onSetForcedRecognitionServiceType(SpeechRecognitionServiceType.valueOf(it)) },
        )
        PanelCheckBox(
            text = "Показывать значение Rms",
            checked = viewState.showRms,
            onCheckBoxClicked = onSetRmsShowing
        )
        PanelCheckBox(
            text = "Выводить результаты распознавания частями",
            checked = viewState.enabledPartialResults,
            onCheckBoxClicked = onSetPartialResultsEnabled
        )
        PanelCheckBox(
            text = "Показывать ошибки распознования в уведомлении",
            checked = viewState.showErrorNotification,
            onCheckBoxClicked = onSetErrorNotificationShowing
        )
        VerticalSpacer(height = 10.dp)
        // The button only forwards the click. What gets reset, and whether the fields above
        // update, depends on the state the caller provides next.
        PanelButton(
            text = "Сбросить",
            modifier = Modifier.align(Alignment.CenterHorizontally),
            onClick = onResetClicked,
        )
        VerticalSpacer(height = 10.dp)
        // The recognition screen is opened only inside the permission callback, never directly
        // from the click. Granted and SetupOnlyFromSettings both open it, while Denied leaves the
        // panel unchanged.
        PanelButton(
            text = "Тестовое распознавание",
            modifier = Modifier.align(Alignment.CenterHorizontally),
            onClick = {
                onRequestPermission(Manifest.permission.RECORD_AUDIO) { result ->
                    when (result) {
                        PermissionRequestResult.Granted -> onOpenRecognitionScreenClicked()
                        PermissionRequestResult.SetupOnlyFromSettings -> onOpenRecognitionScreenClicked()
                        PermissionRequestResult.Denied -> {}
                    }
                }
            },
        )
    }
}
