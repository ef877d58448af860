/*
 * Runs speech recognition on the platform SpeechRecognizer. The factory builds the service, and
 * the service sends start, stop and destroy to a recognizer made on first use. The recognizer
 * reports back to the same object as its RecognitionListener. Each callback becomes a
 * SpeechRecognitionEvent on one shared flow, except sound levels, which go to a separate RMS flow.
 * Neither flow replays, so collectors must subscribe before startRecognition to see the first
 * events.
 */
package ru.renritec.common.platformservices.servicespeechrecognition.gms

import android.content.Context
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.renritec.common.platformservices.core.PlatformServiceType
import ru.renritec.common.platformservices.servicespeechrecognition.api.SpeechRecognitionEvent
import ru.renritec.common.platformservices.servicespeechrecognition.api.SpeechRecognitionService
import ru.renritec.common.platformservices.servicespeechrecognition.common.SpeechRecognitionConfiguration
import ru.renritec.common.platformservices.servicespeechrecognition.common.SpeechRecognitionServiceFactory
import ru.renritec.common.platformservices.servicespeechrecognition.common.SpeechRecognizerHelper

internal class GoogleSpeechRecognitionServiceFactory : SpeechRecognitionServiceFactory {

    override val serviceType: PlatformServiceType = PlatformServiceType.GOOGLE

    override fun create(
        context: Context,
        recognizerHelper: SpeechRecognizerHelper,
        configuration: SpeechRecognitionConfiguration,
    ): SpeechRecognitionService = GoogleSpeechRecognitionService(context, recognizerHelper, configuration)
}

/**
 * The system recognizer (android.speech.SpeechRecognizer) behind the Google services.
 */
internal class GoogleSpeechRecognitionService(
    private val context: Context,
    private val recognizerHelper: SpeechRecognizerHelper,
    private val configuration: SpeechRecognitionConfiguration,
) : SpeechRecognitionService, RecognitionListener {

    override val serviceName: String = "GoogleSpeechRecognitionService"
    override val serviceType: PlatformServiceType = PlatformServiceType.GOOGLE

    /**
     * Sixteen buffered events with DROP_OLDEST mean tryEmit never fails. A collector that falls
     * behind loses the oldest events instead of blocking the listener callbacks.
     */
    private val events = MutableSharedFlow<SpeechRecognitionEvent>(
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    /**
     * One slot with DROP_OLDEST, so a slow collector sees only the newest level.
     */
    private val rms = MutableSharedFlow<Float>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    override val recognizerEventFlow: Flow<SpeechRecognitionEvent> = events
    override val rmsFlow: Flow<Float> = rms

    /**
     * Created on the first call to start, stop or destroy, not in the constructor. destroy
     * releases this one instance, and it is not made again.
     */
    private val recognizer: SpeechRecognizer by lazy {
        SpeechRecognizer.createSpeechRecognizer(context).apply { setRecognitionListener(this@GoogleSpeechRecognitionService) }
    }

    override fun startRecognition() {
        // The helper builds a new intent from configuration for each start.
        recognizer.startListening(recognizerHelper.createRecognizerIntent(configuration))
    }

    override fun stopRecognition() {
        recognizer.stopListening()
    }

    override fun destroy() {
        recognizer.destroy()
    }

    override fun onReadyForSpeech(params: Bundle?) {
        events.tryEmit(SpeechRecognitionEvent.ReadyForSpeech)
    }

    override fun onBeginningOfSpeech() {
        events.tryEmit(SpeechRecognitionEvent.BeginningOfSpeech)
    }

    override fun onRmsChanged(rmsdB: Float) {
        rms.tryEmit(rmsdB)
    }

    override fun onBufferReceived(buffer: ByteArray?) = Unit

    override fun onEndOfSpeech() {
        events.tryEmit(SpeechRecognitionEvent.EndOfSpeech)
    }

    override fun onError(error: Int) {
        // The helper maps the platform's integer error code to a SpeechRecognitionError.
        events.tryEmit(SpeechRecognitionEvent.Error(recognizerHelper.toRecognitionError(error)))
    }

    override fun onResults(results: Bundle?) {
        events.tryEmit(SpeechRecognitionEvent.RecognitionResult(results.firstResult()))
    }

    override fun onPartialResults(partialResults: Bundle?) {
        events.tryEmit(SpeechRecognitionEvent.RecognitionPartialResult(partialResults.firstResult()))
    }

    override fun onEvent(eventType: Int, params: Bundle?) = Unit

    /**
     * Takes the top hypothesis: the list ["turn on", "turn of"] gives "turn on". A null bundle, a
     * missing list or an empty list gives an empty string.
     */
    private fun Bundle?.firstResult(): String =
        this?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull().orEmpty()
}
