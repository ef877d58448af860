/*
 * Shows a white rounded card with a microphone alert icon, a rationale message and two stacked
 * buttons (settings and cancel), meant to be driven by a D-pad remote. When the card is first
 * composed, a LaunchedEffect moves focus to the settings button. Key handlers on each button
 * consume the keys that would move focus elsewhere, so focus can only travel between the two
 * buttons. Each button tracks its own focus to scale itself and swap its colours. Clicks are
 * forwarded to the caller's callbacks unchanged.
 */
package ru.renritec.app.ui.view.search

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import ru.renritec.speechrecognition.tv.R
import ru.renritec.uikit.tv.theme.FontFamily
import ru.renritec.app.R as AppR
import ru.renritec.uikit.tv.R as UikitR

@Composable
fun MicrophoneRationaleDialog(
    modifier: Modifier = Modifier,
    onSettingsClick: () -> Unit = {},
    onCancelClick: () -> Unit = {},
) {
    // Both requesters come from one createRefs call. Only settingsRequester is focused explicitly;
    // cancelRequester is attached to its button but never requested here, so it is reached only by
    // pressing Down.
    val (settingsRequester, cancelRequester) = FocusRequester.createRefs()
    Row(
        modifier = modifier
            .wrapContentWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        // The icon has a null content description, so it is skipped by accessibility. Its end
        // padding is zero because the text's 18dp start padding already gives the gap.
        Icon(
            painter = painterResource(R.drawable.ic_microphone_alert),
            contentDescription = null,
            modifier = Modifier.padding(
                start = 32.dp,
                top = 16.dp,
                end = 0.dp,
                bottom = 16.dp,
            )
        )
        // Messages longer than three lines are cut off with an ellipsis rather than growing the
        // card.
        Text(
            text = stringResource(R.string.microptone_permission_ratioanle),
            modifier = Modifier
                .wrapContentSize()
                .padding(
                    start = 18.dp,
                    top = 16.dp,
                    end = 16.dp,
                    bottom = 16.dp,
                ),
            color = colorResource(UikitR.color.main_black),
            fontSize = 22.sp,
            fontFamily = FontFamily.interFontFamily,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
        )
        Column(
            modifier = Modifier.padding(
                start = 0.dp,
                top = 25.dp,
                end = 32.dp,
                bottom = 25.dp,
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Consume key presses so focus can only move down or leave via Back
            MicrophoneRationaleButton(
                modifier = Modifier
                    .padding(bottom = 8.dp)
                    .onKeyEvent {
                        // The handler returns true, which consumes the event, only for a KeyDown
                        // whose key is neither Down nor Back. For example, Right on this button is
                        // swallowed and focus stays put, while Down passes on and moves focus to
                        // the cancel button. KeyUp events are never consumed.
                        it.type == KeyEventType.KeyDown &&
                                (it.key != Key.DirectionDown) &&
                                (it.key != Key.Back)
                    },
                buttonText = stringResource(R.string.microptone_permission_ratioanle_settings_button),
                requester = settingsRequester,
                onClick = { onSettingsClick() },
            )

            // Consume key presses so focus can only move up or leave via Back
            MicrophoneRationaleButton(
                modifier = Modifier
                    .onKeyEvent {
                        // This mirrors the settings button, with Up passing through instead, so
                        // pressing Up returns focus to the settings button.
                        it.type == KeyEventType.KeyDown &&
                                (it.key != Key.DirectionUp) &&
                                (it.key != Key.Back)
                    },
                buttonText = stringResource(R.string.microptone_permission_ratioanle_cancel_button),
                requester = cancelRequester,
                onClick = { onCancelClick() },
            )
        }
        // Keyed on Unit, the effect runs once after the dialog first enters composition.
        // Recompositions do not request focus again.
        LaunchedEffect(Unit) {
            settingsRequester.requestFocus()
        }
    }
}


@Composable
private fun MicrophoneRationaleButton(
    modifier: Modifier = Modifier,
    buttonText: String,
    requester: FocusRequester,
    onClick: () -> Unit = {},
) {
    // Focus state is local to each button. onFocusChanged writes it, and it drives the scale, the
    // background colour and the text colour.
    var isFocused by remember { mutableStateOf(false) }
    // The scale animates between 1.0 and 1.05, so a focused button grows by 5 percent.
    val focusScale by animateFloatAsState(
        targetValue = if (isFocused) 1.05F else 1.0F,
    )
    // The scale is applied after width and height, so the focused button draws larger without
    // changing its 130x44dp layout size or shifting its neighbours. A null elevation removes the
    // button's shadow.
    Button(
        onClick = { onClick() },
        modifier = modifier
            .width(130.dp)
            .height(44.dp)
            .focusRequester(requester)
            .onFocusChanged {
                // isFocused is true only while this button itself holds focus.
                isFocused = it.isFocused
            }
            .scale(focusScale),
        elevation = null,
        shape = RoundedCornerShape(6.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colorResource(
                if (isFocused) UikitR.color.grey_90
                else UikitR.color.grey_30
            )
        ),
        content = {
            Text(
                text = buttonText,
                color = if (isFocused) Color.White else colorResource(AppR.color.black_90_percent),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily.interFontFamily,
                letterSpacing = 0.02.em,
                textAlign = TextAlign.Center,
            )
        }
    )
}

// region: Previews
@Preview(showBackground = true)
@Composable
fun MicrophoneRationaleButtonPreview() {
    // The preview passes a fresh FocusRequester that is never requested, so it shows the unfocused
    // colours at normal scale.
    MicrophoneRationaleButton(
        buttonText = stringResource(R.string.microptone_permission_ratioanle_settings_button),
        requester = FocusRequester()
    )
}

@Preview(showBackground = true)
@Composable
fun MicrophoneRationaleDialogPreview() {
    // With only default arguments, both callbacks are no-ops, and focus is requested on the
    // settings button as in real use.
    MicrophoneRationaleDialog()
}
// endregion
