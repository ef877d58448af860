/*
 * Shows the stream chat inside a bottom sheet, with its size and bottom padding taken from state
 * the caller owns. The class holds the chat view model, the maximum sheet height, a coroutine
 * scope, the picture-in-picture flag, the bottom bar height and the scaffold state. Content reads
 * these on each recomposition and passes one combined modifier and a close callback to
 * StreamChatScreen. Closing hides the sheet on the given scope, so that scope has to outlive the
 * click.
 */
package ru.renritec.main.feature.videostreaming.streamingscreen.presentation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.renritec.main.feature.videostreaming.streamingscreen.presentation.chat.screen.StreamChatScreen
import ru.renritec.main.feature.videostreaming.streamingscreen.presentation.chat.screen.StreamChatViewModel
import ru.renritec.uikit.utils.collectAsStateWithLifecycle

@OptIn(ExperimentalMaterial3Api::class)
internal class BottomSheetContent(
    private val streamChatViewModel: StreamChatViewModel,
    private val sheetContentMaxHeight: Dp,
    private val coroutineScope: CoroutineScope,
    private val isOnPictureAndPicture: State<Boolean>,
    private val bottomBarHeight: MutableState<Dp>,
    private val sheetState: BottomSheetScaffoldState,
) {

    @Composable
    fun ColumnScope.Content() {
        // The state is collected with lifecycle awareness, and each new chatScreenState recomposes
        // the sizing below.
        val viewState by
        streamChatViewModel.viewState.collectAsStateWithLifecycle()

        val chatScreenState = viewState.chatScreenState
        val isExternalInput = chatScreenState.isExternalInput

        // В режиме PiP или при внешнем вводе высоту BottomBar не учитываем
        val bottom =
            if (isOnPictureAndPicture.value || isExternalInput) {
                0.dp
            } else {
                bottomBarHeight.value
            }

        // Padding comes before the height, so the height applies to the chat inside the padding.
        // With a 400dp maximum and a 56dp bottom bar, the element is 456dp tall and the chat fills
        // the top 400dp.
        val bottomSpacer =
            Modifier
                .padding(bottom = bottom)
        // In picture-in-picture mode both the height and the padding are 0dp, so the chat takes no
        // space at all.
        val sheetModifier =
            Modifier
                .height(if (isOnPictureAndPicture.value) 0.dp else sheetContentMaxHeight)

        StreamChatScreen(
            modifier =
                bottomSpacer
                    .then(sheetModifier),
            viewModel = streamChatViewModel,
            onCloseClick =
                remember(coroutineScope) {
                    {
                        // hide() suspends, so it is launched and the click returns at once.
                        coroutineScope.launch {
                            sheetState.bottomSheetState.hide()
                        }
                    }
                },
        )
    }

}
