/*
 * Wraps content in a Material 3 swipe box that only allows end-to-start swipes, turning a finished
 * swipe into a callback on the item instead of a dismissal. Each proposed state change is sent
 * through a channel from confirmValueChange, and a coroutine draining that channel calls the
 * latest onAction with the latest item, then resets the box. The background reads the same state
 * to show its colour only during an end-to-start drag.
 */
package ru.renritec.uikit.view.swipe

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import ru.renritec.uikit.utils.getPx

/**
 * Оборачивает контент в контейнер с возможностью swipe для выполнения нужного действие
 * @param item Итем, по которому будет произведено необходимое действие
 * @param onAction Колбэк смахивания
 * @param backgroundColor Цвет фона контейнера
 * @param endIconRes Ресурс иконки по умолчанию
 * @param positionalThreshold Порог смещения для обработки события swipe
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <T> SwipeToActionContainer(
    modifier: Modifier = Modifier,
    item: T,
    onAction: (T) -> Unit,
    endIconRes: Int,
    backgroundColor: Color,
    positionalThreshold: (Float) -> Float = { getPx(70.dp) },
    content: @Composable (item: T) -> Unit,
) {
    // A default Channel has no buffer, so trySend succeeds only while the consumer below is
    // waiting in receive.
    val chanel = remember { Channel<SwipeToDismissBoxValue>() }
    val confirmValueChange: (SwipeToDismissBoxValue) -> Boolean = remember(chanel) {
        { value ->
            val result = chanel.trySend(value)
            // The swipe state accepts a new value only if the consumer took it; if the consumer is
            // busy, the change is refused and the box does not settle there.
            result.isSuccess
        }
    }
    val state = rememberSwipeToDismissBoxState(
        confirmValueChange = confirmValueChange,
        positionalThreshold = positionalThreshold,
    )

    // These hold the newest item and callback, so the long-running effect uses them without
    // restarting.
    val currentItem = rememberUpdatedState(item)
    val currentOnAction = rememberUpdatedState(onAction)

    LaunchedEffect(chanel) {
        chanel.consumeEach { dismissValue ->
            if (dismissValue == SwipeToDismissBoxValue.EndToStart) {
                // Other values, such as Settled from the reset, arrive here too and are ignored.
                currentOnAction.value(currentItem.value)
                // Возвращаем контейнер в исходное положение после действия
                launch { state.reset() }
            }
        }
    }

    SwipeToDismissBox(
        state,
        backgroundContent = {
            SwipeBackground(endIconRes, backgroundColor, state)
        },
        modifier = modifier,
        enableDismissFromStartToEnd = false,
        enableDismissFromEndToStart = true,
    ) {
        content(item)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SwipeBackground(
    endIconRes: Int,
    backgroundColor: Color,
    state: SwipeToDismissBoxState,
) {
    // During other drags or at rest the background stays transparent, so the icon shows on no
    // colour.
    val color = if (state.dismissDirection == SwipeToDismissBoxValue.EndToStart) {
        backgroundColor
    } else {
        Color.Transparent
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color)
            .padding(16.dp),
        contentAlignment = Alignment.CenterEnd
    ) {
        // The icon has no content description, so accessibility services skip it.
        Icon(
            painter = painterResource(endIconRes),
            contentDescription = null,
            tint = Color.White
        )
    }

}
