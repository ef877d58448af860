/*
 * Renders a voice-recognition control whose look follows the view model's state: a focus-aware mic
 * icon button when recognition is ready, and a white circular wave widget fed by rmsProvider while
 * waiting for or processing speech. The wave pulses only while waiting for speech.
 * SpeechRecognitionButton collects viewState and picks the body to show. Both bodies attach the
 * same FocusRequester, so focus can be requested again after each state change.
 */
package ru.renritec.speechrecognition.tv.ui

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.Flow
import ru.renritec.speechrecognition.tv.R
import ru.renritec.speechrecognition.tv.internal.SpeechRecognizerScreenViewState
import ru.renritec.speechrecognition.tv.internal.SpeechRecognizerViewModel
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.utils.NoRippleInteractionSource
import ru.renritec.uikit.utils.collectAsStateWithLifecycle

/**
 * Кнопка запуска голосового поиска/распознавания.
 *
 * @param viewModel View Model
 * @param focusRequester Focus requester
 * @param isFocused Нужно ли запрашивать фокус при смене состояния
 * @param isActive Состояние UI
 * @param size Размер
 * @param onClick Колбэк нажатия
 */
@Composable
fun SpeechRecognitionButton(
    viewModel: SpeechRecognizerViewModel,
    focusRequester: FocusRequester = FocusRequester(),
    isFocused: MutableState<Boolean> = mutableStateOf(true),
    isActive: Boolean = false,
    size: Dp = 41.dp,
    onClick: () -> Unit
) {
    // Each new viewState value recomposes this function and restarts the LaunchedEffect below,
    // which is keyed on it.
    val viewState by viewModel.viewState.collectAsStateWithLifecycle()

    // Recognizing and BeginningOfSpeech share one static wave body. Because this when is a
    // statement, any state not matched here renders nothing.
    when (viewState) {
        is SpeechRecognizerScreenViewState.ReadyToRecognition -> {
            MicButtonBody(focusRequester, size, onClick)
        }

        is SpeechRecognizerScreenViewState.SpeechWaiting -> {
            // The scale runs from 1 to 1.2 over 1000 ms and then back, so one full pulse takes 2
            // s. With the default 41 dp, the widget is drawn up to about 49.2 dp at its peak. The
            // scale modifier does not change the layout size.
            val infiniteTransition = rememberInfiniteTransition()
            val pulseScale = infiniteTransition.animateFloat(
                initialValue = 1f,
                targetValue = 1.2f,
                animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 1_000),
                    repeatMode = RepeatMode.Reverse
                )
            )

            SpeechWaveBody(
                modifier = Modifier.scale(pulseScale.value),
                rmsProvider = viewModel.rmsProvider,
                focusRequester = focusRequester,
                size = size,
                isActive = isActive
            )
        }

        is SpeechRecognizerScreenViewState.Recognizing,
        is SpeechRecognizerScreenViewState.BeginningOfSpeech -> {
            // No scale modifier is passed here, so the wave is drawn at its plain size.
            SpeechWaveBody(
                rmsProvider = viewModel.rmsProvider,
                focusRequester = focusRequester,
                size = size,
                isActive = isActive
            )
        }
    }

    // The mic and wave bodies are different composables, so a state change replaces the focused
    // node. Requesting focus again moves it onto the new body, but only while isFocused holds
    // true.
    LaunchedEffect(viewState) {
        if (isFocused.value) {
            focusRequester.requestFocus()
        }
    }
}

/**
 * Волновая кнопка микрофона.
 */
@Composable
fun SpeechWaveBody(
    modifier: Modifier = Modifier,
    rmsProvider: Flow<Float>,
    focusRequester: FocusRequester,
    size: Dp,
    isActive: Boolean = false
) {
    // The focusRequester is attached before focusable, so it targets this node. The onKeyEvent
    // lambda returns true for every key event, which marks each event as consumed, so ancestors'
    // key handlers never receive it.
    SpeechWaveWidget(
        modifier
            .size(size)
            .background(color = RenritecColor.white, shape = CircleShape)
            .focusRequester(focusRequester)
            .focusable()
            .onKeyEvent { true },
        rmsProvider,
        isActive
    )
}

/**
 * Кнопка распознавания голоса.
 */
@Composable
fun MicButtonBody(
    focusRequester: FocusRequester,
    size: Dp,
    onClick: () -> Unit
) {
    // remember keeps the chosen drawable across recompositions. It starts as the unfocused image
    // until the first focus callback arrives.
    var buttonResId by remember {
        mutableStateOf(R.drawable.speech_recognition_button_unfocused)
    }

    IconButton(
        modifier = Modifier
            .size(size)
            .focusRequester(focusRequester)
            .onFocusChanged { focusState ->
                val resId = if (focusState.isFocused) {
                    R.drawable.speech_recognition_button_focused
                } else {
                    R.drawable.speech_recognition_button_unfocused
                }
                buttonResId = resId
            },
        onClick = onClick,
        interactionSource = NoRippleInteractionSource()
    ) {
        // Color.Unspecified leaves the drawable's own colours untinted.
        Icon(
            painter = painterResource(id = buttonResId),
            contentDescription = null,
            tint = Color.Unspecified
        )
    }
}
