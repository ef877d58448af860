/*
 * Renders the chat input bar of a broadcast chat from a BroadcastChatState.ChatInputState,
 * choosing between an editable input and a locked stub by the widget state. The public entry point
 * only dispatches; the ready variant keeps a local TextFieldValue that is re-synced from
 * inputState.messageText on every recomposition and reports typed text upward through
 * onMessageChange. Text, length counter, timeout and send-button enablement all come from the
 * caller's state. The private composables hold no state beyond focus, cursor placement and the
 * local field value.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import ru.renritec.multiplatform.core.appium.appiumTag
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatState
import ru.renritec.multiplatform.shared.video.broadcastchat.R
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.theme.getExtendedColors
import ru.renritec.uikit.utils.DividerLocation
import ru.renritec.uikit.utils.EdgeToEdgeNavBarSpacer
import ru.renritec.uikit.utils.clickableWithoutIndicationIfNeeded
import ru.renritec.uikit.utils.drawDivider
import ru.renritec.uikit.utils.navigationBarHeightEdgeToEdge

/**
 * Public entry point that dispatches on inputState.inputWidgetState. The default FocusRequester is
 * remembered here, so a caller that passes its own requester can move focus into the text field,
 * because the requester is attached to that field in the ready variant.
 */
@Composable
fun BroadcastChatInput(
    modifier: Modifier = Modifier,
    inputState: BroadcastChatState.ChatInputState,
    isFullscreen: Boolean = false,
    showNavBarSpacer: Boolean = false,
    requester: FocusRequester = remember { FocusRequester() },
    onSendClick: () -> Unit = {},
    onMessageChange: (String) -> Unit = {},
    onInputClick: (() -> Unit)? = null,
    onFocusChanged: ((FocusState) -> Unit)? = null,
) {
    // Each listed state goes to exactly one branch. Server and broadcast-end blocks show the lock
    // stub. A timeout block still shows the editable input, which then displays the remaining
    // seconds instead of the counter and send button.
    when (inputState.inputWidgetState) {
        // Both of these states reach BroadcastChatInputStub. The stub itself tells them apart only
        // to pick its message text.
        BroadcastChatState.ChatInputWidgetState.BLOCKED_BY_SERVER,
        BroadcastChatState.ChatInputWidgetState.BLOCKED_BY_BROADCAST_END -> {
            BroadcastChatInputStub(
                modifier = modifier,
                state = inputState.inputWidgetState,
            )
        }

        // A timeout keeps the full input, so text typed before or during the timeout is kept on
        // screen. The fullscreen click handler below still ignores clicks in this state.
        BroadcastChatState.ChatInputWidgetState.BLOCKED_BY_TIMEOUT,
        BroadcastChatState.ChatInputWidgetState.READY_FOR_INPUT -> {
            BroadcastChatInputReady(
                modifier = modifier,
                inputState = inputState,
                isFullscreen = isFullscreen,
                showNavBarSpacer = showNavBarSpacer,
                requester = requester,
                onMessageChange = onMessageChange,
                onSendClick = onSendClick,
                onFocusChanged = onFocusChanged,
                onInputClick = onInputClick,
            )
        }
    }
}

/**
 * Editable input bar. The parent owns the message text and flags. This composable owns only the
 * TextFieldValue (text plus selection), the focus flag and a one-shot flag for cursor placement.
 */
@Composable
private fun BroadcastChatInputReady(
    modifier: Modifier = Modifier,
    inputState: BroadcastChatState.ChatInputState,
    isFullscreen: Boolean = false,
    showNavBarSpacer: Boolean,
    requester: FocusRequester = FocusRequester(),
    onMessageChange: (String) -> Unit,
    onSendClick: () -> Unit,
    onFocusChanged: ((FocusState) -> Unit)? = null,
    onInputClick: (() -> Unit)? = null,
) {
    // Seeded once with the current text and the cursor at its end. For example, "hi" gives
    // selection 2..2. Later text changes come through the reassignment below, not through this
    // initializer.
    var textFieldValue by remember {
        mutableStateOf(
            TextFieldValue(
                text = inputState.messageText,
                selection = TextRange(inputState.messageText.length)
            )
        )
    }
    // Mirrors the field's focus, which the hint and the send-row visibility both read.
    var isFocused by remember { mutableStateOf(false) }
    // True until the cursor has been moved to the end for the first non-empty text. It then stays
    // false, so later edits never jump the cursor.
    var shouldMoveSelectionToEnd by remember { mutableStateOf(true) }
    // Runs on every recomposition, so the parent's messageText always wins over local text while
    // the local selection is kept. Clearing messageText to "" after a send therefore empties the
    // field.
    textFieldValue = textFieldValue.copy(text = inputState.messageText)
    // Place the cursor at the end once the initial text arrives
    LaunchedEffect(inputState.messageText) {
        // An empty first value is ignored, so text that arrives asynchronously after an empty
        // start still gets the cursor placed at its end once.
        if (inputState.messageText.isNotEmpty() && shouldMoveSelectionToEnd) {
            shouldMoveSelectionToEnd = false
            // Uses the text already synced at the reassignment above. For example, arriving text
            // "hello" puts the cursor at 5.
            textFieldValue = textFieldValue.copy(
                selection = TextRange(textFieldValue.text.length),
            )
        }
    }

    // The whole bar is clickable only in fullscreen. There the text field is disabled, so this
    // click is the only way to react to a tap on the input.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.getExtendedColors().whiteToPrimary)
            .clickableWithoutIndicationIfNeeded(
                isNeeded = isFullscreen,
                onClick = {
                    if (
                        inputState.inputWidgetState ==
                        BroadcastChatState.ChatInputWidgetState.READY_FOR_INPUT
                    ) {
                        // Called only in READY_FOR_INPUT. A tap during BLOCKED_BY_TIMEOUT does
                        // nothing.
                        onInputClick?.invoke()
                    }
                }
            )
            .padding(
                horizontal = 12.dp,
                vertical = 16.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            contentAlignment = Alignment.TopStart,
        ) {
            // IntrinsicSize.Min sizes the row height from its content's minimum intrinsic height.
            // The Box lets the timeout label or the counter-and-send row overlay this row at its
            // end.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min)
                    .padding(
                        bottom = 10.dp,
                        end = 24.dp,
                    )
                    .appiumTag("chat_input_surface"),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The avatar uses the same stub drawable while loading and on failure,
                        // cropped to a 24dp circle.
                        AsyncImage(
                            model = inputState.avatarUrl,
                            contentDescription = null,
                            modifier = Modifier
                                .size(24.dp)
                                .clip(CircleShape)
                                .appiumTag("chat_input_avatar"),
                            placeholder = painterResource(ru.renritec.uikit.main.R.drawable.ic_profile_avatar_stub),
                            error = painterResource(ru.renritec.uikit.main.R.drawable.ic_profile_avatar_stub),
                            contentScale = ContentScale.Crop,
                        )
                        // onValueChange truncates input to messageLengthLimit before storing it
                        // and passes the truncated text to onMessageChange. With a limit of 5,
                        // typing "abcdefg" gives min(5,7)-1 = 4, the range 0..4 and "abcde". Empty
                        // input gives the range 0..-1, which yields "". The field is disabled in
                        // fullscreen. It grows to at most 7 lines, and no IME action is requested,
                        // so sending happens only through the send icon.
                        BasicTextField(
                            modifier = Modifier
                                .focusRequester(requester)
                                .onFocusChanged {
                                    // The focus flag is stored before the caller is notified. Both
                                    // the hint and the send-row condition depend on it.
                                    isFocused = it.isFocused
                                    onFocusChanged?.invoke(it)
                                }
                                .padding(start = 12.dp)
                                .appiumTag("chat_input_field"),
                            value = textFieldValue,
                            onValueChange = {
                                textFieldValue = it.copy(
                                    text = it.text.substring(
                                        0..(
                                            minOf(
                                                inputState.messageLengthLimit,
                                                it.text.length
                                            ) - 1
                                        )
                                    )
                                )
                                onMessageChange(textFieldValue.text)
                            },
                            enabled = !isFullscreen,
                            readOnly = false,
                            textStyle = TextStyle(color = MaterialTheme.colors.onBackground),
                            keyboardOptions = KeyboardOptions(
                                capitalization = KeyboardCapitalization.Sentences,
                                imeAction = ImeAction.None
                            ),
                            singleLine = false,
                            maxLines = 7,
                            cursorBrush = SolidColor(RenritecColor.cerulean),
                            decorationBox = { innerTextField: @Composable () -> Unit ->
                                if (inputState.messageText.isEmpty() && !isFocused) {
                                    // The hint appears only when the parent's messageText is empty
                                    // and the field is unfocused. It is drawn in the same
                                    // decoration slot before the inner field, so the two overlap
                                    // rather than stack.
                                    Text(
                                        text = stringResource(R.string.broadcast_chat_write_to_chat),
                                        modifier = Modifier.appiumTag("chat_input_hint"),
                                        color = MaterialTheme.getExtendedColors().neutral400,
                                        fontSize = 14.sp
                                    )
                                }
                                innerTextField()
                            },
                        )
                    }
                }
            }
            // A positive timeout replaces the counter and send button with a seconds label. A null
            // or zero value falls through to the send row.
            if (inputState.messageSendTimeoutSec != null && inputState.messageSendTimeoutSec > 0) {
                Row(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The seconds value is passed as the format argument of the timeout string
                    // resource.
                    Text(
                        modifier = Modifier.appiumTag("chat_input_timeout"),
                        text = stringResource(
                            R.string.broadcast_chat_timeout_sec,
                            inputState.messageSendTimeoutSec
                        ),
                        color = MaterialTheme.getExtendedColors().neutral400,
                        fontSize = 14.sp,
                    )
                }
            } else {
                // The counter and send button are hidden only when sending is disabled and the
                // field is unfocused. Focusing an empty field shows them with the send icon
                // disabled.
                if (
                    !inputState.isSendButtonEnabled &&
                    !isFocused
                ) {
                    // nothing
                } else {
                    // Aligned to the bottom end of the Box, so it sits at the last line of a
                    // multi-line message.
                    Row(
                        modifier = Modifier.align(Alignment.BottomEnd),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Bottom,
                    ) {
                        // Both numbers come from the parent's state, not from the local field
                        // value. A limit of 200 with 12 characters shows "12/200".
                        Text(
                            modifier = Modifier.appiumTag("chat_input_length"),
                            text = "${inputState.messageLength}/${inputState.messageLengthLimit}",
                            color = MaterialTheme.getExtendedColors().neutral400,
                            fontSize = 10.sp,
                        )
                        // A fixed 12dp gap separates the counter from the send icon.
                        Spacer(modifier = Modifier.size(12.dp))
                        // Clicks are disabled whenever isSendButtonEnabled is false, and the tint
                        // reflects the same flag.
                        Icon(
                            painter = painterResource(id = R.drawable.ic_broadcast_chat_send),
                            contentDescription = null,
                            modifier = Modifier
                                .size(24.dp)
                                .clickable(
                                    enabled = inputState.isSendButtonEnabled,
                                    onClick = onSendClick
                                )
                                .appiumTag(
                                    "chat_input_button_send"
                                ),
                            tint = if (inputState.isSendButtonEnabled) {
                                // Enabled tint.
                                MaterialTheme.colors.onSurface
                            } else {
                                // Disabled tint, shown while the icon is visible but not
                                // clickable, for example when the field is focused and sending is
                                // disabled.
                                MaterialTheme.getExtendedColors().tintOnSurface
                            }
                        )
                    }
                }
            }
        }
        // The navigation-bar spacer is added only when both flags are set. Outside fullscreen, the
        // caller handles bottom insets.
        if (isFullscreen && showNavBarSpacer) {
            EdgeToEdgeNavBarSpacer(Modifier, insets = WindowInsets.systemBars)
        }
    }
}

/**
 * Non-editable replacement for the input, shown for the server and broadcast-end blocks. It shows
 * a lock icon and an explanatory message on the same background as the ready bar, with a top
 * divider.
 */
@Composable
private fun BroadcastChatInputStub(
    modifier: Modifier = Modifier,
    state: BroadcastChatState.ChatInputWidgetState,
) {
    // The modifier order matters. Background and divider are applied before the navigation-bar
    // modifier and the inner padding, so they cover the padded area as well.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.getExtendedColors().whiteToPrimary)
            .drawDivider(
                location = DividerLocation.Top,
                color = MaterialTheme.getExtendedColors().tintOnBackgroundSecondary
            )
            .navigationBarHeightEdgeToEdge()
            .padding(
                horizontal = 12.dp,
                vertical = 16.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The lock icon is vertically centred against the text, independently of the row's top
        // alignment.
        Icon(
            modifier = Modifier
                .size(24.dp)
                .align(alignment = Alignment.CenterVertically)
                .appiumTag("chat_input_icon_stub"),
            imageVector = Icons.Outlined.Lock,
            contentDescription = null,
            tint = MaterialTheme.getExtendedColors().neutral400,
        )
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) lets the message take the remaining width and wrap instead of pushing past
        // the row's end.
        Text(
            modifier = Modifier
                .weight(1f)
                .align(alignment = Alignment.CenterVertically)
                .appiumTag("chat_input_text_stub"),
            text = when (state) {
                // Only the broadcast-end state has its own message. Every other state, which from
                // the dispatcher means BLOCKED_BY_SERVER, shows the generic block string.
                BroadcastChatState.ChatInputWidgetState.BLOCKED_BY_BROADCAST_END ->
                    stringResource(R.string.broadcast_chat_broadcast_disabled)

                else -> stringResource(R.string.broadcast_chat_block)
            },
            color = MaterialTheme.getExtendedColors().neutral400,
            fontSize = 14.sp,
        )
    }
}
