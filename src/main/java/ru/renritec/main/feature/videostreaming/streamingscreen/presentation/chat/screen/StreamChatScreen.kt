/*
 * Draws the stream chat panel as a column with a header showing the audience count, the message
 * list, and an input field that animates in only when the display type is Content. State comes
 * from the view model's viewState and is collected with lifecycle awareness. User actions go back
 * to the view model through method references, and the view model's scroll event moves the list
 * back to its first item.
 */
package ru.renritec.main.feature.videostreaming.streamingscreen.presentation.chat.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlinx.coroutines.flow.collectLatest
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatState
import ru.renritec.multiplatform.shared.video.broadcastchat.ui.BroadcastChatContent
import ru.renritec.multiplatform.shared.video.broadcastchat.ui.BroadcastChatHeader
import ru.renritec.multiplatform.shared.video.broadcastchat.ui.BroadcastChatInput
import ru.renritec.uikit.utils.collectAsStateWithLifecycle

@Composable
internal fun StreamChatScreen(
    modifier: Modifier = Modifier,
    viewModel: StreamChatViewModel,
    onCloseClick: () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val state = viewModel.viewState.collectAsStateWithLifecycle()
        val screenState = state.value.chatScreenState
        // The content list and the scroll effect below share this one list state, so the effect
        // scrolls the list the user sees.
        val lazyListState = rememberLazyListState()

        BroadcastChatHeader(
            audienceSubtitle = screenState.audienceCountHuman,
            onClose = onCloseClick,
        )

        // weight(1f) gives the list all the height that the header and input leave free.
        BroadcastChatContent(
            modifier = Modifier.weight(1f),
            messages = screenState.messages,
            displayType = screenState.displayType,
            onMoreClick = viewModel::onMoreClick,
            onReloadClick = viewModel::onReloadClicked,
            scrollState = lazyListState
        )
        // Slide and fade are combined, so the input moves and fades as the display type enters or
        // leaves Content.
        val enterAnimation = slideInVertically() + fadeIn()
        val exitingAnimation = slideOutVertically() + fadeOut()
        AnimatedVisibility(
            visible = screenState.displayType == BroadcastChatState.ChatScreenStateDisplayType.Content,
            enter = enterAnimation,
            exit = exitingAnimation
        ) {
            BroadcastChatInput(
                inputState = screenState.inputState,
                onMessageChange = viewModel::onMessageInput,
                onSendClick = viewModel::onSendClick
            )
        }
        // Keyed on viewModel, so collection restarts only for a new view model instance.
        // collectLatest cancels an unfinished scroll when a newer event arrives.
        LaunchedEffect(viewModel) {
            viewModel.scrollToStartEvent.collectLatest {
                lazyListState.scrollToItem(0)
            }
        }
    }
}
