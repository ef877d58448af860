package ru.renritec.speechrecognition.tv

/**
 * Where voice search leads out of the app: the system settings of the app, to grant the microphone.
 */
interface SpeechRecognitionDestinationRouter {
    fun toAppSettings()
}
