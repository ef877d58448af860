/*
 * Draws a three-column grid of square numeric keys taken from KeysDataSource.numericKeysPincode
 * and passes each click to the caller's onKeyPress. The same isEnabled value goes to every button.
 */
package ru.renritec.rupassauth.screen.otp.tv

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.renritec.uikit.tv.keyboard.data.KeysDataSource
import ru.renritec.uikit.tv.keyboard.domain.Key
import ru.renritec.uikit.tv.keyboard.view.KeyboardButton

/**
 * Цифровая клавиатура для ввода PIN-кода.
 */
@Composable
internal fun PincodeNumericKeyboard(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    onKeyPress: (key: Key, isLongClick: Boolean) -> Unit,
) {
    // remember reads numericKeysPincode once and keeps that list across recompositions, so the
    // grid is not handed a new list on each redraw.
    val keys = remember { KeysDataSource.numericKeysPincode }
    // With three fixed columns and aspectRatio(1f), each column gets a third of the width and each
    // button is square. For example, a list of 10 keys would fill four rows, with one key on the
    // last row.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = modifier,
    ) {
        // Items are made by index so the index can decide which button asks for focus.
        items(keys.size) { index ->
            val key = keys[index]
            // Only the key at index 0 sets requestFocus; every click is reported with
            // isLongClick false, so long presses never reach onKeyPress from here.
            KeyboardButton(
                modifier = Modifier.aspectRatio(1f),
                key = key,
                requestFocus = index == 0,
                isEnabled = isEnabled,
                textButtonStyle = MaterialTheme.typography.h4.copy(fontSize = 36.sp),
                utilityKeyIconSize = 26.dp,
                onClick = { onKeyPress(it, false) },
            )
        }
    }
}
