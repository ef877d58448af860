package ru.renritec.app.di.koin.speechrecognition

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.renritec.app.ui.Router
import ru.renritec.common.navigation.routers.SpeechRecognitionRouter
import ru.renritec.speechrecognition.tv.SpeechRecognitionDestinationRouter
import ru.renritec.speechrecognition.tv.internal.speechRecognitionModule

/**
 * The recognizer view model and the routers it and the search screens resolve. The TV build uses
 * the platform recognizer in both the debug and the release set.
 */
fun speechRecognitionModules(debug: Boolean): List<Module> = listOf(
    speechRecognitionModule(isYandexBuild = false),
    module {
        factory<SpeechRecognitionDestinationRouter> { get<Router>() }
        factory<SpeechRecognitionRouter> { get<Router>() }
    },
)
