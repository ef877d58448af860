/*
 * Holds the debug panel's speech-recognition settings in a StateFlow, stores each change as JSON
 * in settings storage, and opens the recognition screen with those settings. Each setter copies
 * the current state with one field changed and then calls saveState, so the stored JSON follows
 * every edit. On construction the state is restored from that JSON, or from defaults when nothing
 * is stored. openSpeechRecognitionScreen turns the text fields into numbers and stops with a toast
 * if one fails. Results that come back through the dispatcher are matched by a fixed identifier
 * and shown as toasts.
 */
package ru.renritec.common.debugpanel.core.features.recognition

import android.widget.Toast
import com.google.gson.Gson
import com.russhwolf.settings.nullableString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.renritec.common.navigation.ScreenResultDispatcher
import ru.renritec.common.navigation.args.SpeechRecognitionScreenArgs
import ru.renritec.common.navigation.args.SpeechRecognitionScreenArgs.DebugConfiguration
import ru.renritec.common.navigation.args.SpeechRecognitionScreenArgs.SpeechRecognitionServiceType
import ru.renritec.common.navigation.results.SpeechRecognitionScreenResult
import ru.renritec.common.navigation.routers.SpeechRecognitionRouter
import ru.renritec.core.managers.ToastManager
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider

class SpeechRecognitionController(
    private val toastManager: ToastManager,
    private val router: SpeechRecognitionRouter,
    private val settingsProvider: SettingsProvider,
    private val screenResultDispatcher: ScreenResultDispatcher,
) {

    private val gson: Gson by lazy { Gson() }
    /**
     * Screen results are collected on the Main dispatcher, the thread where the toasts are shown.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Null until saveState has run once; the settings key is the same constant the screen-result
     * filter uses.
     */
    private var savedState by settingsProvider.defaultSettings.nullableString(SYSTEM_SPEECH_RECOGNITION_CONTROLLER_IDENTIFIER)

    /**
     * Declared after gson and savedState on purpose: getInitialState reads both while this
     * initializer runs, so moving this line above them would make it use properties that are not
     * yet set.
     */
    private val mutableState: MutableStateFlow<DebugSpeechRecognitionFeatureState> =
        MutableStateFlow(getInitialState())

    /**
     * Writing here emits the new value to every stateFlow collector, which is how each setter
     * reaches the UI.
     */
    private var state: DebugSpeechRecognitionFeatureState
        get() = mutableState.value
        set(value) {
            mutableState.value = value
        }

    val stateFlow: StateFlow<DebugSpeechRecognitionFeatureState>
        get() = mutableState.asStateFlow()

    /**
     * Subscribing during construction means a result sent back after openSpeechRecognitionScreen
     * is handled while this controller exists.
     */
    init {
        observeOnScreenResult()
    }

    /**
     * Timeouts and the limit stay as raw text, so empty or partial input can be stored; they are
     * only parsed when the screen is opened.
     */
    fun setStartingSilenceTimeoutMs(timeout: String) {
        state = state.copy(startingSilenceTimeoutMs = timeout)
        saveState()
    }

    fun setSilenceBetweenUtterancesTimeoutMs(timeout: String) {
        state = state.copy(silenceBetweenUtterancesTimeoutMs = timeout)
        saveState()
    }

    fun setResultsLimit(limit: String) {
        state = state.copy(resultsLimit = limit)
        saveState()
    }

    fun setRmsShowing(show: Boolean) {
        state = state.copy(showRms = show)
        saveState()
    }

    fun setPartialResultsEnabled(enabled: Boolean) {
        state = state.copy(enabledPartialResults = enabled)
        saveState()
    }

    fun setErrorNotificationShowing(enabled: Boolean) {
        state = state.copy(showErrorNotification = enabled)
        saveState()
    }

    fun setEmulatingRecognizerErrorEnabled(enabled: Boolean) {
        state = state.copy(emulateRecognizerErrorEnabled = enabled)
        saveState()
    }

    fun setEmulatingRecognizerError(errorName: String) {
        state = state.copy(emulatedRecognizerErrorName = errorName)
        saveState()
    }

    fun setForceRecognitionServiceEnabled(enabled: Boolean) {
        state = state.copy(forceRecognitionService = enabled)
        saveState()
    }

    fun setForcedRecognitionServiceType(type: SpeechRecognitionServiceType) {
        state = state.copy(forcedRecognitionServiceType = type)
        saveState()
    }

    /**
     * Overwrites the stored JSON too, so the defaults are what a new instance restores.
     */
    fun resetToDefaultConfiguration() {
        state = getDefaultState()
        saveState()
    }

    fun openSpeechRecognitionScreen() {
        // Any text that does not parse gives null, such as "", "3s" or a number that overflows
        // Int; "5" gives 5. The checks run in order, and only the first failing field gets a
        // toast.
        val resultsLimit = state.resultsLimit.toIntOrNull()
        val startingSilenceTimeoutMs = state.startingSilenceTimeoutMs.toLongOrNull()
        val silenceBetweenUtterancesTimeoutMs = state.silenceBetweenUtterancesTimeoutMs.toLongOrNull()
        if (resultsLimit == null) {
            toastManager.show("Поле \"Лимит результатов распознавания\" должно быть заполнено.", Toast.LENGTH_SHORT)
            return
        }
        if (startingSilenceTimeoutMs == null) {
            toastManager.show("Поле \"Начальное ожидание до завершения Мс\" должно быть заполнено.", Toast.LENGTH_SHORT)
            return
        }
        if (silenceBetweenUtterancesTimeoutMs == null) {
            toastManager.show("Поле \"Ожидание между высказываниями до завершения Мс\" должно быть заполнено.", Toast.LENGTH_SHORT)
            return
        }

        val showRms: Boolean = state.showRms
        val enabledPartialResults: Boolean = state.enabledPartialResults
        val showErrorNotification: Boolean = state.showErrorNotification
        // The name is passed only while emulation is on. If emulation is on but no name was
        // picked, "AUDIO_ERROR" is sent; if emulation is off, null is sent even when a name is
        // stored.
        val emulatedRecognizerErrorName: String? = if (state.emulateRecognizerErrorEnabled) {
            state.emulatedRecognizerErrorName ?: "AUDIO_ERROR"
        } else {
            null
        }
        val forceRecognitionService: Boolean = state.forceRecognitionService
        val forcedRecognitionServiceType: SpeechRecognitionServiceType = state.forcedRecognitionServiceType

        val debugConfiguration = DebugConfiguration(
            startingSilenceTimeoutMs = startingSilenceTimeoutMs,
            silenceBetweenUtterancesTimeoutMs = silenceBetweenUtterancesTimeoutMs,
            showRms = showRms,
            resultsLimit = resultsLimit,
            enabledPartialResults = enabledPartialResults,
            showErrorNotification = showErrorNotification,
            emulatedRecognizerException = emulatedRecognizerErrorName,
            forceRecognitionService = forceRecognitionService,
            forcedRecognitionServiceType = forcedRecognitionServiceType,
        )
        // The identifier tags this launch so observeOnScreenResult can tell its own results from
        // others.
        val args = SpeechRecognitionScreenArgs(
            true,
            debugConfiguration = debugConfiguration,
            identifier = SYSTEM_SPEECH_RECOGNITION_CONTROLLER_IDENTIFIER,
        )

        router.toSpeechRecognitionScreen(args)
    }

    private fun observeOnScreenResult() {
        // Results of any other type or identifier are ignored.
        screenResultDispatcher.observe(scope = scope) { result ->
            if (result is SpeechRecognitionScreenResult &&
                result.identifier == SYSTEM_SPEECH_RECOGNITION_CONTROLLER_IDENTIFIER
            ) {
                if (result.success) {
                    // A successful result with no text shows an empty toast.
                    toastManager.show(result.recognitionResult ?: "", Toast.LENGTH_SHORT)
                } else {
                    toastManager.show("Распознавание отменено.", Toast.LENGTH_SHORT)
                }
            }
        }
    }

    private fun getInitialState(): DebugSpeechRecognitionFeatureState {
        // The data class has a no-argument constructor, so Gson builds through it and JSON keys
        // that are missing keep the class defaults. Malformed JSON makes fromJson throw, and the
        // exception leaves the constructor.
        val restored = savedState?.let { gson.fromJson(it, DebugSpeechRecognitionFeatureState::class.java) }
        return restored ?: getDefaultState()
    }

    /**
     * These values are different from the data class defaults: the text fields are "3000", "2000"
     * and "5" here, but empty strings in the class.
     */
    private fun getDefaultState(): DebugSpeechRecognitionFeatureState =
        DebugSpeechRecognitionFeatureState(
            startingSilenceTimeoutMs = "3000",
            silenceBetweenUtterancesTimeoutMs = "2000",
            resultsLimit = "5",
            showRms = false,
            enabledPartialResults = true,
            showErrorNotification = true,
            emulateRecognizerErrorEnabled = false,
            emulatedRecognizerErrorName = null,
            forceRecognitionService = false,
            forcedRecognitionServiceType = SpeechRecognitionServiceType.GOOGLE
        )

    private fun saveState() {
        // Serialises the whole state each time, not only the field that changed.
        savedState = gson.toJson(state)
    }

    /**
     * Every parameter has a default, so Kotlin generates the no-argument constructor that Gson's
     * restore in getInitialState relies on.
     */
    data class DebugSpeechRecognitionFeatureState(
        val startingSilenceTimeoutMs: String = "",
        val silenceBetweenUtterancesTimeoutMs: String = "",
        val resultsLimit: String = "",
        val showRms: Boolean = false,
        val enabledPartialResults: Boolean = true,
        val showErrorNotification: Boolean = true,
        val emulateRecognizerErrorEnabled: Boolean = false,
        val emulatedRecognizerErrorName: String? = null,
        val forceRecognitionService: Boolean = false,
        val forcedRecognitionServiceType: SpeechRecognitionServiceType = SpeechRecognitionServiceType.GOOGLE,
    )

    companion object {
        /**
         * Serves as both the settings key for the stored JSON and the identifier that matches
         * screen results.
         */
        private const val SYSTEM_SPEECH_RECOGNITION_CONTROLLER_IDENTIFIER = "DEBUG_SPEECH_RECOGNITION_FEATURE_CONTROLLER"
    }
}
