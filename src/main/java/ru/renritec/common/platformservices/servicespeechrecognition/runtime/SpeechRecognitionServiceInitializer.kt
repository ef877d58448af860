package ru.renritec.common.platformservices.servicespeechrecognition.runtime

import ru.renritec.common.platformservices.servicespeechrecognition.api.SpeechRecognitionService

/**
 * Lets SpeechRecognitionService.Builder() make builders; called once at the app's start.
 */
fun SpeechRecognitionService.Companion.initialize() {
    SpeechRecognitionService.Builder.initialize { SpeechRecognitionServiceBuilder() }
}
