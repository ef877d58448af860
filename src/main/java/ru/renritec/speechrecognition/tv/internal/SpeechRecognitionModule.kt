/*
 * Registers a Koin factory that builds a fresh SpeechRecognizerViewModel on each request. Each one
 * pairs the application, the destination router, a recognition service built from the screen
 * arguments and the build flag, and the caller's result callback.
 */
package ru.renritec.speechrecognition.tv.internal

import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module
import ru.renritec.common.navigation.args.SpeechRecognitionScreenArgs
import ru.renritec.speechrecognition.common.buildSpeechRecognitionService
import ru.renritec.speechrecognition.tv.SpeechRecognitionDestinationRouter

internal fun speechRecognitionModule(isYandexBuild: Boolean) = module {
    // When no SpeechRecognitionScreenArgs can be resolved, default arguments are used instead.
    factory {
        (onRecognizeResult: (String) -> Unit) ->
        SpeechRecognizerViewModel(
            androidApplication(),
            get<SpeechRecognitionDestinationRouter>(),
            buildSpeechRecognitionService(
                getOrNull<SpeechRecognitionScreenArgs>() ?: SpeechRecognitionScreenArgs(),
                isYandexBuild
            ),
            onRecognizeResult
        )
    }
}
