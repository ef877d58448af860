/*
 * Events that one recognition session reports: readiness, the start and end of speech, partial or
 * final text, or an error as SpeechRecognitionError.
 */
package ru.renritec.common.platformservices.servicespeechrecognition.api

sealed class SpeechRecognitionEvent {
    object ReadyForSpeech : SpeechRecognitionEvent()
    object BeginningOfSpeech : SpeechRecognitionEvent()
    object EndOfSpeech : SpeechRecognitionEvent()
    data class RecognitionPartialResult(val result: String) : SpeechRecognitionEvent()
    data class RecognitionResult(val result: String) : SpeechRecognitionEvent()
    data class Error(val error: SpeechRecognitionError) : SpeechRecognitionEvent()
}
