/*
 * Shows a dialog with an empty header, the background colour from resources and one speech
 * recognition button centred over the full area. Pressing the button first asks for microphone
 * access and passes the result to the view model. The screen arguments travel from getInstance
 * through the fragment bundle into the view model's Koin parameters. A callback that shows each
 * recognition result as a short toast goes with them.
 */
package ru.renritec.speechrecognition.tv.internal

import android.Manifest
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.renritec.common.navigation.args.SpeechRecognitionScreenArgs
import ru.renritec.common.universaldialog.core.UniversalDialogFragment
import ru.renritec.core.managers.ToastManager
import ru.renritec.core.permissions.createPermissionLauncherDelegate
import ru.renritec.speechrecognition.tv.R
import ru.renritec.speechrecognition.tv.ui.SpeechRecognitionButton

/**
 * Speech recognition layout to use with Fragment
 */
internal class SpeechRecognitionFragment : UniversalDialogFragment() {

    private val toastManager: ToastManager by inject()

    /**
     * Parameters are passed in this order: the result callback, then the screen arguments read
     * back from the bundle. The arguments are null when no arguments or no value under that key
     * were set.
     */
    private val viewModel: SpeechRecognizerViewModel by viewModel {
        parametersOf({ recognitionResult: String ->
            toastManager.show(recognitionResult, Toast.LENGTH_SHORT)
        }, arguments?.getSerializable("FRAGMENT_ARGS_KEY"))
    }

    private val requestPermissionLauncher = createPermissionLauncherDelegate()

    /**
     * Left empty, so the dialog shows no header content.
     */
    override val header: @Composable () -> Unit = {

    }

    override val content: @Composable () -> Unit = {
        val maxWidthModifier = Modifier.fillMaxSize()
        Box(
            modifier = maxWidthModifier,
            contentAlignment = Alignment.Center
        ) {
            // The click only requests RECORD_AUDIO; what follows is up to the view model's handler
            // for the request result.
            SpeechRecognitionButton(
                viewModel = viewModel,
                onClick = {
                    requestPermissionLauncher.requestPermission(
                        permission = Manifest.permission.RECORD_AUDIO,
                        onPermissionRequestResult = viewModel::onSpeechRecognitionPermissionRequestResult
                    )
                }
            )
        }
    }

    override val backgroundColor: Int = R.color.speech_dialog_background

    companion object {
        fun getInstance(args: SpeechRecognitionScreenArgs): SpeechRecognitionFragment {
            val fragment = SpeechRecognitionFragment()
            // This key must match the one read in the viewModel delegate, otherwise the view model
            // receives null arguments.
            fragment.arguments = bundleOf("FRAGMENT_ARGS_KEY" to args)
            return fragment
        }
    }

}
