/*
 * Draws the TV channel search screen from one ChannelSearchViewState: a read-only query field, a
 * row with an optional voice button and the on-screen keyboard, then a spinner, an empty
 * placeholder or a grid of channel results, with the microphone rationale dialog on top. The
 * composable keeps no search state of its own. Keys, clicks and focus requests go out through the
 * callbacks, and the caller sends back a new view state. Focus passes back and forth between the
 * keyboard row and the grid. When the grid gains focus, the caller is asked to hide the keyboard.
 * A key-up in the grid asks it to show the keyboard again. Once the keyboard is visible, focus
 * returns to the row through the shared requester.
 */
package ru.renritec.app.ui.fragment.search.channel

import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import ru.renritec.app.R.string
import ru.renritec.app.ui.view.feed.FeedChannelSearchGridView
import ru.renritec.app.ui.view.search.ChannelSearchEmptyListPlaceholder
import ru.renritec.app.ui.view.search.MicrophoneRationaleDialog
import ru.renritec.rutubecore.network.style.dpToPx
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.speechrecognition.tv.internal.SpeechRecognizerViewModel
import ru.renritec.speechrecognition.tv.ui.SpeechRecognitionButton
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.tv.R.color
import ru.renritec.uikit.tv.keyboard.domain.Key
import ru.renritec.uikit.tv.keyboard.view.KeyboardView
import ru.renritec.uikit.tv.theme.FontFamily
import ru.renritec.uikit.tv.views.TextFieldTv

/**
 * The modifier parameter goes to the inner 480dp Box and not to the Surface. This composable
 * attaches keyboardBlockFocusRequester to the keyboard row itself. The caller must not attach the
 * same requester anywhere else.
 */
@Composable
internal fun ChannelSearchScreen(
    modifier: Modifier = Modifier,
    viewState: ChannelSearchViewState,
    onKeyPress: (key: Key, isLongClick: Boolean) -> Unit,
    onRationaleSettingsClick: () -> Unit,
    onRationaleCancelClick: () -> Unit,
    onFeedItemClicked: (FeedItem, Any?, Int) -> Unit,
    onNeedToShowKeyboard: () -> Unit,
    onNeedToHideKeyboard: () -> Unit,
    speechRecognitionViewModel: SpeechRecognizerViewModel,
    keyboardBlockFocusRequester: FocusRequester,
    onStartRecognitionClick: () -> Unit
) {
    // Remembered, so it survives recomposition. It is set to true only by the voice button's
    // click, and it is passed to the button as its focus flag.
    val isRecognitionButtonFocused = remember { mutableStateOf(false) }
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        color = colorResource(id = color.main_black)
    ) {
        // The Box has a fixed height, and the results grid must fit inside it. Its TopStart
        // alignment is the default, which the dialog overrides with its own BottomCenter align.
        Box(
            modifier = modifier
                .height(480.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // canFocus = false means D-pad focus never lands on the field. Text changes only
                // through onKeyPress and the new searchString that comes back. TextRange(999) is a
                // collapsed selection at offset 999, which lies past the end of any shorter query.
                TextFieldTv(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(72.dp)
                        .padding(horizontal = 50.dp)
                        .focusProperties { canFocus = false },
                    labelModifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .align(Alignment.CenterHorizontally),
                    leadingModifier = Modifier.fillMaxWidth(),
                    trailingModifier = Modifier.fillMaxWidth(),
                    label = stringResource(string.channel_search_label),
                    value = viewState.searchString,
                    selection = TextRange(999),
                    textStyle = MaterialTheme.typography.h6.copy(
                        fontWeight = FontWeight.Normal,
                        fontFamily = FontFamily.interFontFamily,
                        textAlign = TextAlign.Start,
                        lineHeight = 24.sp
                    ),
                    placeholderTextStyle = MaterialTheme.typography.h6.copy(
                        fontWeight = FontWeight.Normal,
                        fontFamily = FontFamily.interFontFamily,
                        textAlign = TextAlign.Start,
                        lineHeight = 24.sp
                    ),
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        textColor = RenritecColor.white,
                        backgroundColor = colorResource(color.grey),
                        placeholderColor = RenritecColor.grey20,
                        errorBorderColor = Color.Transparent,
                        errorLabelColor = RenritecColor.red,
                    )
                )
                // The focus requester sits on the whole row, so requestFocus below targets the
                // keyboard block. When isKeyboardVisible is false, the row has no content.
                Row(
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .focusRequester(keyboardBlockFocusRequester),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (viewState.isKeyboardVisible) {
                        // Availability is read from the view model on every recomposition of this
                        // row. When speech recognition is not available, only the keyboard is
                        // shown, centred.
                        if (
                            speechRecognitionViewModel.isSpeechRecognitionAvailable()
                        ) {
                            Box(modifier = Modifier
                                .padding(end = 30.dp)
                                .wrapContentSize()) {
                                SpeechRecognitionButton(
                                    viewModel = speechRecognitionViewModel,
                                    isFocused = isRecognitionButtonFocused,
                                    size = 60.dp,
                                    onClick = {
                                        isRecognitionButtonFocused.value = true
                                        onStartRecognitionClick()
                                    }
                                )
                            }
                        }
                        // The keyboard's own mic key is turned off, and voice input goes through
                        // the separate button to its left. Each key press is passed straight on to
                        // the caller, together with its long-click flag.
                        KeyboardView(
                            showLanguageKey = true,
                            showSymbolsKey = true,
                            showSpaceKey = true,
                            showMicKey = false,
                            onKeyPress = { key, isLongClick -> onKeyPress(key, isLongClick) }
                        )
                    }
                }
                // The checks run in order, so loading wins over results. For example, isLoading =
                // false with an empty list shows the placeholder. isLoading = false with results =
                // null shows nothing below the keyboard.
                if (viewState.isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .padding(top = 65.dp)
                            .size(80.dp),
                        color = colorResource(color.blue),
                        strokeWidth = 8.dp
                    )
                } else if (viewState.results?.isEmpty() == true) {
                    ChannelSearchEmptyListPlaceholder(
                        modifier = Modifier
                            .padding(top = 40.dp)
                            .fillMaxWidth()
                    )
                } else if (viewState.results != null) {
                    // The factory runs only when this branch enters composition. The list and
                    // click listener are therefore set only when the view is created. The update
                    // block runs on recomposition and reassigns the callbacks, so they read the
                    // current viewState and not the one captured at creation.
                    AndroidView(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 30.dp),
                        factory = {
                            val view = FeedChannelSearchGridView(context = it)
                            view.layoutParams = ViewGroup.MarginLayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                view.dpToPx(200)
                            )
                            view.setClickListener(onFeedItemClicked)
                            view.submitList(viewState.results)
                            view.postDelayed(
                                PostSafeRunnable(view),
                                0
                            )
                            view
                        },
                        update = { view ->
                            view.onKeyUpListener = {
                                if (!viewState.isKeyboardVisible) {
                                    // Pressing a key in the grid while the keyboard is hidden asks
                                    // the caller to bring the keyboard back.
                                    onNeedToShowKeyboard()
                                }
                            }
                            view.onFocusChanged = { hasFocus, focusedView ->
                                if (hasFocus && viewState.isKeyboardVisible) {
                                    // When the grid gains focus while the keyboard is showing, the
                                    // caller is asked to hide the keyboard.
                                    onNeedToHideKeyboard()
                                }
                                if (focusedView is ComposeView && !viewState.isKeyboardVisible) {
                                    // If focus moves to a ComposeView while the keyboard is
                                    // hidden, the grid takes focus back. This keeps D-pad
                                    // navigation inside the results.
                                    view.requestFocus()
                                }
                            }
                        }
                    )
                    // This effect is keyed on isKeyboardVisible, so it reruns each time the flag
                    // flips, but it acts only when the flag is true. For example, the grid is
                    // focused and a key-up calls onNeedToShowKeyboard. The state then arrives with
                    // the flag set to true, and focus moves to the keyboard row. The effect exists
                    // only while results are shown.
                    LaunchedEffect(viewState.isKeyboardVisible) {
                        if (viewState.isKeyboardVisible) {
                            keyboardBlockFocusRequester.requestFocus()
                        }
                    }
                }
            }
            // The dialog is drawn after the Column inside the same Box, so it overlays the screen
            // content at the bottom.
            if (viewState.isRationaleDialogOpened) {
                MicrophoneRationaleDialog(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 25.dp),
                    onSettingsClick = onRationaleSettingsClick,
                    onCancelClick = onRationaleCancelClick
                )
            }
        }
    }
}
