/*
 * Renders a centered row of keyboard utility keys in which each toggle key is shown as the key
 * that would flip its mode. Four remembered flags hold the case, symbol, password-visibility and
 * language modes. The incoming list is remapped from these flags on every recomposition. A click
 * updates the matching flag and reports the key with the flag's new value through onKeyPress.
 */
package ru.renritec.uikit.tv.keyboard.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.renritec.uikit.tv.keyboard.domain.Key
import ru.renritec.uikit.tv.keyboard.domain.UtilityKey
import ru.renritec.uikit.tv.keyboard.utils.isAbc
import ru.renritec.uikit.tv.keyboard.utils.isEnglishLang
import ru.renritec.uikit.tv.keyboard.utils.isHidePassword
import ru.renritec.uikit.tv.keyboard.utils.isLowercase
import ru.renritec.uikit.tv.keyboard.utils.isRussianLang
import ru.renritec.uikit.tv.keyboard.utils.isShowPassword
import ru.renritec.uikit.tv.keyboard.utils.isSpecialCharacters
import ru.renritec.uikit.tv.keyboard.utils.isUppercase

@Composable
fun KeyboardUtilsRow(
    modifier: Modifier = Modifier,
    list: List<Key> = emptyList(),
    isEnabled: Boolean = true,
    lastFocusedKey: Key? = UtilityKey.Uppercase,
    onFocused: (Key) -> Unit = {},
    onKeyPress: (Key, Boolean) -> Unit,
) {
    // These flags live only in this composable's remembered state, so they start from these
    // defaults whenever the row enters composition.
    var isLowercase by remember { mutableStateOf(true) }
    var isAbc by remember { mutableStateOf(false) }
    var isShowPassword by remember { mutableStateOf(true) }
    var isEnglishLang by remember { mutableStateOf(true) }

    // The mapping is keyed on the original list entry, not on what was shown last. For example, a
    // RussianLang entry shows EnglishLang while isEnglishLang is true; clicking it sets the flag
    // to false, so RussianLang shows again.
    val keys = list.map { key ->
        when {
            key.isUppercase() && !isLowercase -> UtilityKey.Lowercase
            key.isLowercase() && isLowercase -> UtilityKey.Uppercase
            key.isSpecialCharacters() && isAbc -> UtilityKey.ABC
            key.isAbc() && !isAbc -> UtilityKey.SpecialCharacters
            key.isHidePassword() && isShowPassword -> UtilityKey.ShowPassword
            key.isShowPassword() && !isShowPassword -> UtilityKey.HidePassword
            key.isRussianLang() && isEnglishLang -> UtilityKey.EnglishLang
            key.isEnglishLang() && !isEnglishLang -> UtilityKey.RussianLang

            else -> key
        }
    }

    // Keys with toggle buttons replaced according to the current states
    val currentKeys = rememberUpdatedState(keys)

    LazyRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
    ) {
        items(currentKeys.value) { key ->
            val isSelected = lastFocusedKey == key
            KeyboardButton(
                modifier = Modifier
                    .height(36.dp)
                    .widthIn(min = 36.dp),
                key = key,
                requestFocus = isSelected,
                isEnabled = isEnabled,
                contentPadding = PaddingValues(horizontal = 8.dp),
                onFocusLost = onFocused,
                onClick = { k ->
                    val newValue = when {
                        // Each branch sets its flag according to which key of the pair was pressed
                        // and passes that same value on; for example, clicking Uppercase sets
                        // isLowercase to false.
                        k.isLowercase() || k.isUppercase() -> {
                            isLowercase = k.isLowercase()
                            isLowercase
                        }

                        k.isSpecialCharacters() || k.isAbc() -> {
                            isAbc = k.isSpecialCharacters()
                            isAbc
                        }

                        k.isShowPassword() || k.isHidePassword() -> {
                            isShowPassword = k.isHidePassword()
                            isShowPassword
                        }

                        k.isRussianLang() || k.isEnglishLang() -> {
                            isEnglishLang = k.isRussianLang()
                            isEnglishLang
                        }

                        else -> false
                    }
                    onKeyPress.invoke(k, newValue)
                },
            )
        }
    }
}
