/*
 * Implements the speech recognition service without any recognizer. Each startRecognition only
 * emits an error event, the RMS flow is empty, and stop and destroy do nothing.
 */
package ru.renritec.common.platformservices.servicespeechrecognition.fallback

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import ru.renritec.common.platformservices.core.PlatformServiceType
import ru.renritec.common.platformservices.servicespeechrecognition.api.SpeechRecognitionError
import ru.renritec.common.platformservices.servicespeechrecognition.api.SpeechRecognitionEvent
import ru.renritec.common.platformservices.servicespeechrecognition.api.SpeechRecognitionService

/**
 * Used where the device has no recognizer: every start ends in a client error.
 */
internal class FallbackSpeechRecognitionService : SpeechRecognitionService {

    override val serviceName: String = "FallbackSpeechRecognitionService"
    override val serviceType: PlatformServiceType = PlatformServiceType.UNKNOWN

    /**
     * There is no replay, so an error emitted while nobody collects is lost. The one buffer slot
     * lets tryEmit hand a single event to a slow collector, and a second event sent before that
     * one is taken is dropped.
     */
    private val events = MutableSharedFlow<SpeechRecognitionEvent>(extraBufferCapacity = 1)

    override val recognizerEventFlow: Flow<SpeechRecognitionEvent> = events
    override val rmsFlow: Flow<Float> = emptyFlow()

    override fun startRecognition() {
        events.tryEmit(SpeechRecognitionEvent.Error(SpeechRecognitionError.CLIENT_ERROR))
    }

    override fun stopRecognition() = Unit

    override fun destroy() = Unit
}
