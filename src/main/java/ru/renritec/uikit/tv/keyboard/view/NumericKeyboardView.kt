/*
 * Lays out the numeric keys as a three-column grid of square KeyboardButton cells and passes each
 * key's focus-loss and click events back to the caller. The key that equals lastFocusedKey is the
 * one that asks for focus.
 */
package ru.renritec.uikit.tv.keyboard.view

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import ru.renritec.uikit.tv.keyboard.data.KeysDataSource
import ru.renritec.uikit.tv.keyboard.domain.Digit
import ru.renritec.uikit.tv.keyboard.domain.Key

@Composable
public fun NumericKeyboardView(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    lastFocusedKey: Key = Digit.Zero,
    onFocused: (Key) -> Unit = {},
    onKeyPress: (key: Key, isLongPress: Boolean) -> Unit,
) {
    // remember has no keys, so numericKeys is read once when this enters composition and later
    // changes to it are not picked up.
    val listOfKeys = remember { KeysDataSource.numericKeys }
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = modifier,
    ) {
        items(listOfKeys.size) { index ->
            val currentKey = listOfKeys[index]

            // Every press reaches onKeyPress with isLongPress set to false, because only onClick
            // is wired here.
            KeyboardButton(
                modifier = Modifier
                    .aspectRatio(1f),
                key = currentKey,
                requestFocus = lastFocusedKey == currentKey,
                isEnabled = isEnabled,
                onFocusLost = onFocused,
                onClick = { onKeyPress(it, false) },
            )
        }
    }
}
