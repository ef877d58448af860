/*
 * Turns the collected configuration into the RecognizerIntent extras the platform recognizer
 * reads, and maps the recognizer's integer error codes onto SpeechRecognitionError. Extras for
 * unset settings are left out. Partial results and the free-form model are always set.
 */
package ru.renritec.common.platformservices.servicespeechrecognition.common

import android.content.Intent
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import ru.renritec.common.platformservices.environment.api.PlatformServices
import ru.renritec.common.platformservices.servicespeechrecognition.api.SpeechRecognitionError

/**
 * Builds the recognizer's intent from the configuration and reads its error codes.
 */
internal class SpeechRecognizerHelper(private val platformServices: PlatformServices) {

    fun createRecognizerIntent(configuration: SpeechRecognitionConfiguration): Intent =
        Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            // The free-form model suits search text, as opposed to web-search phrasing.
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            // The calling package is taken from the application context of the given
            // PlatformServices.
            putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, platformServices.applicationContext.packageName)
            // This extra is always put, whether partial results are on or off.
            putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, configuration.partialResultsEnabled)
            configuration.resultsLimit?.let { putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, it) }
            // The starting-silence setting is sent as the minimum length of speech input.
            configuration.startingSilenceTimeoutMs?.let {
                putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, it)
            }
            // One value fills both silence extras, the complete one and the possibly-complete one.
            // Example: 1500 sets both to 1500 ms.
            configuration.silenceBetweenUtterancesTimeoutMs?.let {
                putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, it)
                putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, it)
            }
        }

    /**
     * Each known SpeechRecognizer code maps to its enum value; for example, ERROR_NO_MATCH gives
     * NO_MATCH_ERROR. Any code not listed here gives UNKNOWN_ERROR.
     */
    fun toRecognitionError(code: Int): SpeechRecognitionError = when (code) {
        SpeechRecognizer.ERROR_NETWORK_TIMEOUT -> SpeechRecognitionError.NETWORK_TIMEOUT_ERROR
        SpeechRecognizer.ERROR_NETWORK -> SpeechRecognitionError.NETWORK_ERROR
        SpeechRecognizer.ERROR_AUDIO -> SpeechRecognitionError.AUDIO_ERROR
        SpeechRecognizer.ERROR_SERVER -> SpeechRecognitionError.SERVER_ERROR
        SpeechRecognizer.ERROR_CLIENT -> SpeechRecognitionError.CLIENT_ERROR
        SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> SpeechRecognitionError.SPEECH_TIMEOUT_ERROR
        SpeechRecognizer.ERROR_NO_MATCH -> SpeechRecognitionError.NO_MATCH_ERROR
        SpeechRecognizer.ERROR_RECOGNIZER_BUSY -> SpeechRecognitionError.RECOGNIZER_BUSY_ERROR
        SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> SpeechRecognitionError.INSUFFICIENT_PERMISSIONS_ERROR
        else -> SpeechRecognitionError.UNKNOWN_ERROR
    }
}
