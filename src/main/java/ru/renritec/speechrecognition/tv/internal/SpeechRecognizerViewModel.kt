/*
 * Runs a speech recognition screen. User actions and permission results arrive through
 * dispatchAction and onSpeechRecognitionPermissionRequestResult, and they start or stop the
 * injected recognition service. The recognizer events that come back are folded into one view
 * state flow. One-shot UI events go out through a SingleEventSender, and final non-blank text goes
 * to the onRecognitionResult callback. The isSpeechRecognitionServiceWorking flag links the action
 * side and the event side: an explicit stop clears it, so later results and errors stop reaching
 * the callback and popups.
 */
package ru.renritec.speechrecognition.tv.internal

import android.app.Application
import android.view.Gravity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dev.icerock.moko.resources.ImageResource
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent.inject
import ru.renritec.common.platformservices.servicespeechrecognition.api.SpeechRecognitionError
import ru.renritec.common.platformservices.servicespeechrecognition.api.SpeechRecognitionEvent
import ru.renritec.common.platformservices.servicespeechrecognition.api.SpeechRecognitionService
import ru.renritec.core.ResourcesProvider
import ru.renritec.core.permissions.RequestPermissionLauncherDelegate
import ru.renritec.core.permissions.RequestPermissionLauncherDelegate.PermissionRequestResult
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager
import ru.renritec.multiplatform.core.utils.coroutines.events.SingleEventSender
import ru.renritec.speechrecognition.tv.R
import ru.renritec.speechrecognition.tv.SpeechRecognitionDestinationRouter
import ru.renritec.speechrecognition.tv.utils.isMicrophonesExists

class SpeechRecognizerViewModel(
    private val application: Application,
    private val router: SpeechRecognitionDestinationRouter,
    private val speechRecognitionService: SpeechRecognitionService,
    private val onRecognitionResult: (String) -> Unit
) : AndroidViewModel(application) {

    /**
     * Starts as ReadyToRecognition with no text, and every path that ends a session, whether by
     * result, error or denied permission, returns to this state.
     */
    private val viewStateFlow = MutableStateFlow<SpeechRecognizerScreenViewState>(SpeechRecognizerScreenViewState.ReadyToRecognition())
    private val eventSender = SingleEventSender<SpeechRecognizerScreenEvent>(viewModelScope)

    /**
     * viewStateFlow and eventSender are declared above this block, so they already exist when the
     * collector starts writing to them; collection then lasts for the whole life of
     * viewModelScope.
     */
    init {
        observeOnRecognizerEvent()
    }

    private val popupNotificationManager: PopupNotificationManager by inject(PopupNotificationManager::class.java)
    private val resourcesProvider: ResourcesProvider by inject(ResourcesProvider::class.java)

    /**
     * Null means no status has been reported yet, so the first RecordPermissionStatusChange always
     * counts as a change, whether it reports granted or denied.
     */
    private var isPermissionGranted: Boolean? = null
    /**
     * Only StopRecognitionService clears this, and startRecognition sets it again. While it is
     * false, final text skips onRecognitionResult and errors skip the popup and the OnErrorShown
     * event, but the view state still updates.
     */
    private var isSpeechRecognitionServiceWorking = true
    var isResultsInAnotherFragment: Boolean = true
    /**
     * Set only after the router opened app settings without throwing, and cleared by the next
     * permission status report.
     */
    private var isSystemSettingsOpened: Boolean = false

    fun isSystemSettingsOpened(): Boolean = isSystemSettingsOpened

    /**
     * Both conditions must hold: the service type must be available and the device must have a
     * microphone.
     */
    fun isSpeechRecognitionAvailable(): Boolean {
        return SpeechRecognitionService.isAvailable(speechRecognitionService.serviceType) &&
            application.isMicrophonesExists()
    }

    val viewState: StateFlow<SpeechRecognizerScreenViewState> get() = viewStateFlow.asStateFlow()

    val eventFlow: Flow<SpeechRecognizerScreenEvent> get() = eventSender.observe()

    /**
     * Sound levels pass straight from the service to the UI without going through the view state.
     */
    val rmsProvider: Flow<Float> get() = speechRecognitionService.rmsFlow

    fun dispatchAction(action: SpeechRecognizerScreenAction) {
        when (action) {
            is SpeechRecognizerScreenAction.RecordPermissionStatusChange -> {
                isSystemSettingsOpened = false
                // Only a real change acts. For example, null to true starts recognition after 500
                // ms, true to true is ignored, and true to false resets the state without stopping
                // the service.
                if (isPermissionGranted != action.isGranted) {
                    if (action.isGranted) {
                        viewModelScope.launch {
                            // Short pause before starting recognition once the permission is granted
                            delay(500)
                            startRecognition()
                        }
                    } else {
                        viewStateFlow.value = SpeechRecognizerScreenViewState.ReadyToRecognition()
                    }
                    isPermissionGranted = action.isGranted
                }
            }
            SpeechRecognizerScreenAction.RecognizeButtonClick -> {
                startRecognition()
            }
            SpeechRecognizerScreenAction.SettingsButtonClick -> {
                // If toAppSettings throws, the flag stays false and the failure is reported to
                // Crashlytics, wrapped in NoAppSettingsException.
                try {
                    router.toAppSettings()
                    isSystemSettingsOpened = true
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(
                        NoAppSettingsException(
                            cause = e
                        )
                    )
                }
            }
            SpeechRecognizerScreenAction.StopRecognitionService -> {
                // The flag is cleared before stopping, so any final result or error the service
                // emits as it stops is kept away from the callback and the popups.
                isSpeechRecognitionServiceWorking = false
                speechRecognitionService.stopRecognition()
            }
        }
    }

    fun onSpeechRecognitionPermissionRequestResult(
        result: RequestPermissionLauncherDelegate.PermissionRequestResult
    ) {
        when (result) {
            PermissionRequestResult.Denied -> { // nothing to do
            }
            // Granted reuses the button path, so recognition starts at once, without the 500 ms
            // pause used for permission status changes.
            PermissionRequestResult.Granted -> dispatchAction(SpeechRecognizerScreenAction.RecognizeButtonClick)
            PermissionRequestResult.SetupOnlyFromSettings -> {
                eventSender.send(SpeechRecognizerScreenEvent.ShowPermissionRationale)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The recognizer event collector is cancelled along with viewModelScope, and the service
        // itself is released here.
        speechRecognitionService.destroy()
    }

    /**
     * The flag and a Recognizing state with empty text are set before the service starts, so every
     * event the service then emits is handled in a working session.
     */
    private fun startRecognition() {
        isSpeechRecognitionServiceWorking = true
        viewStateFlow.value = createRecognizingState()
        speechRecognitionService.startRecognition()
    }

    fun observeOnRecognizerEvent() {
        speechRecognitionService.recognizerEventFlow
            .onEach {
                when (it) {
                    is SpeechRecognitionEvent.BeginningOfSpeech -> {
                        viewStateFlow.value = SpeechRecognizerScreenViewState.BeginningOfSpeech
                    }
                    is SpeechRecognitionEvent.EndOfSpeech -> {
                        // Do nothing
                    }
                    is SpeechRecognitionEvent.ReadyForSpeech -> {
                        viewStateFlow.value = SpeechRecognizerScreenViewState.SpeechWaiting
                    }
                    is SpeechRecognitionEvent.RecognitionPartialResult -> {
                        // A blank partial leaves the last non-blank partial text on screen instead
                        // of clearing it.
                        it.result.takeIf { s -> s.isNotBlank() }?.let { partialResult ->
                            viewStateFlow.value = createRecognizingState(partialResult)
                        }
                        // Stop listening once the recognized text gets too long
                        if (it.result.length > 270) {
                            // The partial text is shown first and the stop comes after it; a
                            // 271-character partial triggers the stop, while one of exactly 270
                            // does not.
                            speechRecognitionService.stopRecognition()
                        }
                    }
                    is SpeechRecognitionEvent.RecognitionResult -> {
                        // The final text is shown in ReadyToRecognition even after an explicit
                        // stop; only the callback depends on the working flag.
                        if (it.result.isNotBlank()) {
                            viewStateFlow.value = SpeechRecognizerScreenViewState.ReadyToRecognition(it.result)
                            if (isSpeechRecognitionServiceWorking) {
                                onRecognitionResult(it.result)
                            }
                        } else {
                            viewStateFlow.value = SpeechRecognizerScreenViewState.ReadyToRecognition()
                        }
                    }
                    is SpeechRecognitionEvent.Error -> {
                        if (isSpeechRecognitionServiceWorking) {
                            when (it.error) {
                                // CLIENT_ERROR and AUDIO_ERROR get the audio message, and every
                                // other error gets the no-match message, with the same icon and
                                // top-end placement.
                                SpeechRecognitionError.CLIENT_ERROR, SpeechRecognitionError.AUDIO_ERROR -> {
                                    popupNotificationManager.showAlertNotification(
                                        message = resourcesProvider.getString(R.string.audio_error_text),
                                        iconRes = ImageResource(R.drawable.ic_microphone_alert),
                                        gravity = Gravity.TOP or Gravity.END,
                                    )
                                }
                                else -> {
                                    popupNotificationManager.showAlertNotification(
                                        message = resourcesProvider.getString(R.string.no_match_error_text),
                                        iconRes = ImageResource(R.drawable.ic_microphone_alert),
                                        gravity = Gravity.TOP or Gravity.END
                                    )
                                }
                            }
                            // The event carries the error's enum constant name.
                            eventSender.send(SpeechRecognizerScreenEvent.OnErrorShown(it.error.name))
                        }
                        // Runs whether or not the popup was shown, so a stopped session still
                        // returns to the idle state.
                        viewStateFlow.value = SpeechRecognizerScreenViewState.ReadyToRecognition()
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * The default empty string is used when a session starts; partial results pass their text.
     */
    fun createRecognizingState(result: String = ""): SpeechRecognizerScreenViewState.Recognizing {
        return SpeechRecognizerScreenViewState.Recognizing(result)
    }

    /**
     * Used only to wrap a failed navigation to app settings for crash reporting; the original
     * exception is kept as the cause.
     */
    class NoAppSettingsException(override val cause: Throwable?) : Exception()
}
