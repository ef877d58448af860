/*
 * Creates one vendor's speech recognition service, named by serviceType. It builds the service
 * from a context, the shared helper for intents and error codes, and the settings the builder
 * collected.
 */
package ru.renritec.common.platformservices.servicespeechrecognition.common

import android.content.Context
import ru.renritec.common.platformservices.core.PlatformServiceType
import ru.renritec.common.platformservices.servicespeechrecognition.api.SpeechRecognitionService

internal interface SpeechRecognitionServiceFactory {

    val serviceType: PlatformServiceType

    fun create(
        context: Context,
        recognizerHelper: SpeechRecognizerHelper,
        configuration: SpeechRecognitionConfiguration,
    ): SpeechRecognitionService
}
