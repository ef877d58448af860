/*
 * Shows the stream chat message input and closes it when the chat state stops allowing messages,
 * after a send, or when the field loses focus it had held. When the input is shown, it requests
 * focus and opens the software keyboard.
 */
package ru.renritec.main.feature.videostreaming.streamingscreen.presentation.chat.input

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatState
import ru.renritec.multiplatform.shared.video.broadcastchat.ui.BroadcastChatInput

@Composable
internal fun StreamChatInputDialogContent(
    modifier: Modifier = Modifier,
    screenState: BroadcastChatState.ChatScreenState,
    onCloseInput: () -> Unit,
    onMessageInput: (String) -> Unit,
    onMessageSendClick: () -> Unit,
) {
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Starts false, so an unfocused report that comes before any focus gain does not close the
    // input.
    val hasFocus = remember { mutableStateOf(false) }

    // Input is closed as soon as the chat can no longer accept messages
    if (
        screenState.isEnded
        || screenState.isStubShowing
        || !screenState.isOpened
        || !screenState.isRunning
    ) {
        // Keyed on Unit, the close runs once when this branch is entered, not on every
        // recomposition. The early return also skips the focus effect below.
        LaunchedEffect(Unit) {
            onCloseInput()
        }
        return
    }

    val inputState = screenState.inputState
    // A send click calls the send callback first and then closes the input.
    BroadcastChatInput(
        modifier = modifier
            .fillMaxWidth()
            .scrollable(rememberScrollState(), Orientation.Vertical),
        inputState = inputState,
        requester = focusRequester,
        onSendClick = {
            onMessageSendClick()
            onCloseInput()
        },
        onMessageChange = onMessageInput,
        onFocusChanged = { focusState ->
            // Close only when focus is lost after having been gained
            if (hasFocus.value && !focusState.isFocused) {
                onCloseInput()
            }
            hasFocus.value = focusState.isFocused
        },
    )

    // Runs once after the input above is composed. A null keyboard controller means only focus is
    // requested.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
        keyboardController?.show()
    }
}
