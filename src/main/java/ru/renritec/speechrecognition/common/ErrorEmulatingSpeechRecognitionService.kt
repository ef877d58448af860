/*
 * Plays the part of a speech recognizer that always fails: each startRecognition call reports the
 * configured error on the event flow one second later, running on the Main dispatcher. The service
 * is its own coroutine scope, so any pending report lives until destroy cancels that scope.
 */
package ru.renritec.speechrecognition.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import ru.renritec.common.platformservices.core.PlatformServiceType
import ru.renritec.common.platformservices.servicespeechrecognition.api.SpeechRecognitionError
import ru.renritec.common.platformservices.servicespeechrecognition.api.SpeechRecognitionEvent
import ru.renritec.common.platformservices.servicespeechrecognition.api.SpeechRecognitionService
import ru.renritec.multiplatform.core.utils.coroutines.events.SingleEventSender

internal class ErrorEmulatingSpeechRecognitionService(
    private val emulatedError: SpeechRecognitionError,
) : SpeechRecognitionService, CoroutineScope by CoroutineScope(Dispatchers.Main) {
    override val serviceName: String = "ErrorEmulatingSpeechRecognitionService"

    override val serviceType: PlatformServiceType = PlatformServiceType.UNKNOWN

    /**
     * Builds a new empty flow on every read, so collectors complete at once and receive no level
     * values.
     */
    override val rmsFlow: Flow<Float>
        get() = emptyFlow()

    /**
     * Receives this service as its coroutine scope, the same scope that destroy cancels.
     */
    private val recognizeEventSender = SingleEventSender<SpeechRecognitionEvent>(this)

    override val recognizerEventFlow: Flow<SpeechRecognitionEvent>
        get() = recognizeEventSender.observe()

    /**
     * Each call schedules its own report, so two calls within a second yield two error events.
     */
    override fun startRecognition() {
        // Reports the emulated error after a short pause, as a real recognizer would
        launch {
            delay(ERROR_EMULATION_DELAY_MS)
            recognizeEventSender.send(SpeechRecognitionEvent.Error(emulatedError))
        }
    }

    /**
     * An error already scheduled by startRecognition is still delivered after this call.
     */
    override fun stopRecognition() {
        // do nothing
    }

    override fun destroy() {
        cancel()
    }

    companion object {
        private const val ERROR_EMULATION_DELAY_MS = 1000L
    }
}
