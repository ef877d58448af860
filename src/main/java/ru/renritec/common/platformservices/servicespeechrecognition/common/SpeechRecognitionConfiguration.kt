package ru.renritec.common.platformservices.servicespeechrecognition.common

/**
 * Settings the builder collects for the recognizer; null leaves the recognizer's default.
 */
internal class SpeechRecognitionConfiguration(
    var resultsLimit: Int? = null,
    var partialResultsEnabled: Boolean = false,
    var startingSilenceTimeoutMs: Long? = null,
    var silenceBetweenUtterancesTimeoutMs: Long? = null,
)
