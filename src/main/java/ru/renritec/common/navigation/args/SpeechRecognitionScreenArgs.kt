/*
 * Carries serializable arguments for opening the speech recognition screen: an optional channel
 * id, plus an optional debug configuration that sets recognizer timeouts, the result limit, error
 * display, an emulated exception and which recognition service to force.
 */
package ru.renritec.common.navigation.args

import ru.renritec.common.navigation.ScreenTransactionIdentifier

/**
 * Every parameter has a default, so a no-argument instance has no channel, no identifier and
 * useDebugConfiguration false.
 */
class SpeechRecognitionScreenArgs(
    val useDebugConfiguration: Boolean = false,
    val channelId: String? = null,
    val debugConfiguration: DebugConfiguration? = null,
    override val identifier: java.io.Serializable? = null
) : java.io.Serializable, ScreenTransactionIdentifier {

    class DebugConfiguration(
        val startingSilenceTimeoutMs: Long,
        val silenceBetweenUtterancesTimeoutMs: Long,
        val showRms: Boolean,
        val resultsLimit: Int,
        val enabledPartialResults: Boolean,
        val showErrorNotification: Boolean,
        val emulatedRecognizerException: String?,
        val forceRecognitionService: Boolean,
        val forcedRecognitionServiceType: SpeechRecognitionServiceType
    ) : java.io.Serializable

    enum class SpeechRecognitionServiceType {
        GOOGLE, HUAWEI
    }
}
