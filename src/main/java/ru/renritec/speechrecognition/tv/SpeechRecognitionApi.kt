/*
 * Entry point that returns the voice search fragment for the debug panel, built from the given
 * screen arguments.
 */
package ru.renritec.speechrecognition.tv

import androidx.fragment.app.Fragment
import ru.renritec.common.navigation.args.SpeechRecognitionScreenArgs
import ru.renritec.speechrecognition.tv.internal.SpeechRecognitionFragment

object SpeechRecognitionApi {
    fun getFragmentForDebugPanel(args: SpeechRecognitionScreenArgs): Fragment =
        SpeechRecognitionFragment.getInstance(args)
}
