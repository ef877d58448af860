package ru.renritec.common.platformservices.servicespeechrecognition.api

/**
 * Errors of the recognizer, as android.speech.SpeechRecognizer reports them.
 */
enum class SpeechRecognitionError {
    NETWORK_TIMEOUT_ERROR,
    NETWORK_ERROR,
    AUDIO_ERROR,
    SERVER_ERROR,
    CLIENT_ERROR,
    SPEECH_TIMEOUT_ERROR,
    NO_MATCH_ERROR,
    RECOGNIZER_BUSY_ERROR,
    INSUFFICIENT_PERMISSIONS_ERROR,
    UNKNOWN_ERROR,
}
