/*
 * Draws one entry of a lazy row of suggestion keys as a keyboard button 36 dp high and at least 36
 * dp wide. The index picks the key from items, and only the button whose key equals lastFocusedKey
 * gets requestFocus set to true. When a button loses focus, onFocused receives its key, and a
 * click calls onKeyPress with that key and false.
 */
package ru.renritec.uikit.tv.keyboard.view

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.renritec.uikit.tv.keyboard.domain.Key

internal class EmailSuggestionsRowItemContent(
    private val items: List<Key>,
    private val lastFocusedKey: Key?,
    private val isEnabled: Boolean,
    private val onFocused: (Key) -> Unit,
    private val onKeyPress: (Key, Boolean) -> Unit,
) {

    @Composable
    fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index must be a valid position in items, so the row's item count has to match
        // items.size.
        val suggestion = items[index]
        KeyboardButton(
            modifier = Modifier.height(36.dp).widthIn(36.dp),
            key = suggestion,
            requestFocus = lastFocusedKey == suggestion,
            isEnabled = isEnabled,
            contentPadding = PaddingValues(horizontal = 8.dp),
            onFocusLost = onFocused,
            onClick = { key -> onKeyPress(key, false) }
        )
    }
}
