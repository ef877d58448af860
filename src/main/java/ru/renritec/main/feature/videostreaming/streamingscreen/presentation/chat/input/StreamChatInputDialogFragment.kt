/*
 * Shows a Compose chat input inside a bottom-sheet dialog that can expand to fullscreen, drawing
 * its screen state from the view model. Typed text and send clicks go straight to the view model,
 * while the close action dismisses the fragment. Any dismissal is reported back through
 * onCloseInput. When the view model says input is unavailable, the dialog closes itself right
 * after its view is created.
 */
package ru.renritec.main.feature.videostreaming.streamingscreen.presentation.chat.input

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import ru.renritec.common.universaldialog.core.UniversalDialogDisplayStrategyResolver
import ru.renritec.common.universaldialog.main.MainUniversalDialogFragment
import ru.renritec.uikit.main.theme.RenritecThemeDayNight
import ru.renritec.uikit.utils.collectAsStateWithLifecycle
import ru.renritec.uikit.utils.conditional
import ru.renritec.uikit.utils.isEdgeToEdgeNeedsToBeHandled
import ru.renritec.uikit.utils.navigationBarHeightEdgeToEdge

internal class StreamChatInputDialogFragment : MainUniversalDialogFragment() {

    val viewModel: StreamChatInputDialogViewModel by viewModels()

    /**
     * The header is empty, so the sheet holds only the input content.
     */
    override val header: @Composable () -> Unit = {}

    override val content: @Composable () -> Unit = {
        val viewStateFlow = viewModel.viewState
        if (viewStateFlow != null) {
            RenritecThemeDayNight {
                val viewState = viewStateFlow.collectAsStateWithLifecycle()
                StreamChatInputDialogContent(
                    modifier = Modifier
                        // Keyboard insets are applied only when edge-to-edge is handled by the app
                        .conditional(isEdgeToEdgeNeedsToBeHandled()) {
                            imePadding()
                        }
                        .navigationBarHeightEdgeToEdge(),
                    screenState = viewState.value,
                    onCloseInput = this::dismiss,
                    onMessageInput = viewModel::onMessageInput,
                    onMessageSendClick = viewModel::onMessageSendClick,
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Closing here still goes through onDismiss, so the view model is told the input closed.
        if (viewModel.isInputNotAvailable) {
            dismiss()
        }
    }

    override fun getDisplayStrategyResolver(): UniversalDialogDisplayStrategyResolver {
        return UniversalDialogDisplayStrategyResolver.BOTTOM_SHEET_AUTO_FULLSCREEN
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The view model is notified before the base class finishes the dismissal.
        viewModel.onCloseInput()
        super.onDismiss(dialog)
    }
}
