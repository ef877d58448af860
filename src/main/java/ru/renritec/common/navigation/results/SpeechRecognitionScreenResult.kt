package ru.renritec.common.navigation.results

import java.io.Serializable
import ru.renritec.common.navigation.ScreenResultDispatcher

/**
 * The text recognized by the speech recognition screen.
 */
class SpeechRecognitionScreenResult(
    override val success: Boolean,
    override val identifier: Serializable? = null,
    val recognitionResult: String? = null,
) : ScreenResultDispatcher.Result
