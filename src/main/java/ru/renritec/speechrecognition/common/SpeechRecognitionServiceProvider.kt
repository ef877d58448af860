/*
 * Picks the speech recognizer for a voice search screen from its arguments. Debug settings count
 * only when they are present and useDebugConfiguration is on. In that case an emulated error name
 * takes priority over every tuning option.
 */
package ru.renritec.speechrecognition.common

import java.util.concurrent.TimeUnit
import ru.renritec.common.navigation.args.SpeechRecognitionScreenArgs
import ru.renritec.common.platformservices.core.PlatformServiceType
import ru.renritec.common.platformservices.servicespeechrecognition.api.SpeechRecognitionError
import ru.renritec.common.platformservices.servicespeechrecognition.api.SpeechRecognitionService

/**
 * The platform recognizer; with the debug panel's configuration, its timeouts, limits and forced
 * service, or the recognizer that only reports the emulated error.
 */
internal fun buildSpeechRecognitionService(
    args: SpeechRecognitionScreenArgs,
    isYandexBuild: Boolean,
): SpeechRecognitionService {
    // With no usable debug configuration, the default platform recognizer is built with partial
    // results enabled.
    val debug = args.debugConfiguration?.takeIf { args.useDebugConfiguration }
        ?: return SpeechRecognitionService.Builder().enablePartialResults(true).build()
    debug.emulatedRecognizerException?.let {
        // The stored name must match a SpeechRecognitionError constant exactly, or valueOf throws
        // IllegalArgumentException.
        return ErrorEmulatingSpeechRecognitionService(SpeechRecognitionError.valueOf(it))
    }
    // The forced service type is mapped between the two enums by constant name, so those names
    // must line up. It is passed as null unless forceRecognitionService is set.
    return SpeechRecognitionService.Builder()
        .setStartingSilenceTimeout(debug.startingSilenceTimeoutMs, TimeUnit.MILLISECONDS)
        .setSilenceBetweenUtterancesTimeout(debug.silenceBetweenUtterancesTimeoutMs, TimeUnit.MILLISECONDS)
        .setResultsLimit(debug.resultsLimit)
        .enablePartialResults(debug.enabledPartialResults)
        .setForceServiceType(
            PlatformServiceType.valueOf(debug.forcedRecognitionServiceType.name).takeIf { debug.forceRecognitionService },
        )
        .build()
}
