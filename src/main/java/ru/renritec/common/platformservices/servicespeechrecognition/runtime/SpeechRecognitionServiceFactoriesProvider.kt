/*
 * Lists the speech recognition service factories available to choose from.
 */
package ru.renritec.common.platformservices.servicespeechrecognition.runtime

import ru.renritec.common.platformservices.servicespeechrecognition.common.SpeechRecognitionServiceFactory
import ru.renritec.common.platformservices.servicespeechrecognition.gms.GoogleSpeechRecognitionServiceFactory

/**
 * The recognizers the build carries, one per platform type.
 */
internal class SpeechRecognitionServiceFactoriesProvider {

    /**
     * Holds only the Google factory, and each call makes a new list and a new factory.
     */
    fun get(): List<SpeechRecognitionServiceFactory> = listOf(GoogleSpeechRecognitionServiceFactory())
}
