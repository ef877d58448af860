/*
 * Draws an on-screen TV keyboard: a grid of letter rows, at most one utility row beneath it, and a
 * numeric pad to the right behind a divider. Remembered local state picks the layout (Latin,
 * Russian or special characters) and the letter case. One shared last-focused key lets the grid,
 * the utility row and the numeric pad send focus back to the key that last held it. Keys that
 * switch case, layout or language only change that state here; every other press goes to
 * onKeyPress.
 */
package ru.renritec.uikit.tv.keyboard.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import ru.renritec.uikit.tv.R
import ru.renritec.uikit.tv.keyboard.data.KeysDataSource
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
import ru.renritec.uikit.tv.keyboard.utils.toggle
import ru.renritec.uikit.view.spacer.HorizontalSpacer

@Composable
fun KeyboardView(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    isRussianLayoutEnabled: Boolean = false,
    isEmailMode: Boolean = false,
    isPasswordMode: Boolean = false,
    isSearchMode: Boolean = false,
    shouldFocusFirstLetter: Boolean = true,
    isShowActions: Boolean = false,
    isNumericsExtended: Boolean = false,
    showLanguageKey: Boolean = false,
    showSymbolsKey: Boolean = false,
    showSpaceKey: Boolean = false,
    showMicKey: Boolean = false,
    onKeyPress: (Key, Boolean) -> Unit,
) {
    // The other call forms pick the same rows: the action row is the e-mail suggestions row, the
    // extended pad adds the password row, and the key switches open the search row with just those
    // keys. This keyboard has no mic key, so showMicKey has nothing to show.
    val showEmailRow = isEmailMode || isShowActions
    val showPasswordRow = isPasswordMode || isNumericsExtended
    val showSearchRow = isSearchMode || showLanguageKey || showSymbolsKey || showSpaceKey
    val isUpperRegister = remember { mutableStateOf(false) }
    val isSpecialCharactersLangMode = remember { mutableStateOf(false) }
    // remember reads isRussianLayoutEnabled only once, as the start value, so later changes to the
    // parameter do not reset it; the row choice below still checks the parameter on every pass.
    val isRussianLangMode = remember { mutableStateOf(isRussianLayoutEnabled) }
    // The password row offers Show until it is pressed, then Hide.
    val isPasswordShown = remember { mutableStateOf(false) }

    // The three layouts are built once and kept for the composable's lifetime, so a layout switch
    // only picks a different list and never rebuilds one.
    val keys = remember { mutableStateOf(with(KeysDataSource) { latinKeys.toKeyboardRows() }) }
    val ruKeys = remember { mutableStateOf(with(KeysDataSource) { russianKeys.toKeyboardRows() }) }
    val numericKeys = remember { mutableStateOf(with(KeysDataSource) { specialCharactersKeys.toKeyboardRows() }) }

    // Special characters win over language. If both the special and Russian flags are set, the
    // special-character rows show. A Russian toggle with isRussianLayoutEnabled false still falls
    // through to the Latin rows.
    val keyboardRows by rememberUpdatedState(
        if (isSpecialCharactersLangMode.value) {
            numericKeys.value
        } else if (isRussianLangMode.value && isRussianLayoutEnabled) {
            ruKeys.value
        } else {
            keys.value
        }
    )

    // The start value needs a non-empty first row; keyboardRows[0][0] throws otherwise. Because
    // the value is remembered, it outlives layout switches, and whichever shown key equals it asks
    // for focus.
    val lastFocusedKey = remember { mutableStateOf(keyboardRows[0][0]) }

    // One extra row is reserved for the utility keys in email, password and search modes
    val totalRows =
        if (showEmailRow || showPasswordRow || showSearchRow) keyboardRows.size + 1
        else keyboardRows.size

    // maxOf throws on an empty row list. For example, a widest row of 10 keys gives 360dp of
    // width, and 4 rows plus a utility row give 5 * 36 = 180dp of height.
    val maxRowSize = keyboardRows.maxOf { it.size }
    val maxWidth = maxRowSize * 36
    val totalHeight = totalRows * 36

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier.height(totalHeight.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Every row gets the same width, the widest row's, and shorter rows are centred inside
            // it.
            keyboardRows.forEach { rows ->

                LazyRow(
                    modifier = Modifier
                        .width(maxWidth.dp)
                        .height(36.dp),
                    horizontalArrangement = Arrangement.Center
                ) {

                    // Keys are identified by their text, so texts must be unique within a row;
                    // LazyRow rejects duplicate keys.
                    items(
                        count = rows.size,
                        key = { key -> rows[key].text },
                    ) { keyIndex ->

                        KeyboardButton(
                            modifier = Modifier.size(36.dp),
                            key = rows[keyIndex],
                            requestFocus = shouldFocusFirstLetter && lastFocusedKey.value == rows[keyIndex],
                            isUppercaseEnable = isUpperRegister.value,
                            isEnabled = isEnabled,
                            contentPadding = PaddingValues(horizontal = 4.dp),
                            onFocusLost = { lastFocusedKey.value = it },
                            onClick = {
                                when {
                                    // Case, layout and language keys are handled here and never
                                    // reach the caller. Any other key is forwarded with the
                                    // current upper-register flag, so the caller decides the
                                    // letter case.
                                    it.isUppercase() -> {
                                        isUpperRegister.toggle()
                                    }

                                    it.isSpecialCharacters() || it.isAbc() -> {
                                        isSpecialCharactersLangMode.toggle()
                                    }
                                    it.isEnglishLang() || it.isRussianLang() -> {
                                        isRussianLangMode.toggle()
                                    }

                                    else -> onKeyPress.invoke(it, isUpperRegister.value)
                                }
                            }
                        )
                    }
                }
            }

            // The utility rows are exclusive and checked in this order. For example, e-mail and
            // password mode together show only the e-mail suggestions row.
            if (showEmailRow) {
                // The e-mail row passes onKeyPress straight through, so none of its presses change
                // case or layout here.
                KeyboardUtilsRow(
                    modifier = Modifier.width(410.dp),
                    list = KeysDataSource.emailSuggestions,
                    isEnabled = isEnabled,
                    lastFocusedKey = lastFocusedKey.value,
                    onFocused = { lastFocusedKey.value = it },
                    onKeyPress = onKeyPress
                )
            } else if (showPasswordRow) {
                // The list is rebuilt on each recomposition, which is how the Show/Hide key swaps
                // after a press.
                KeyboardUtilsRow(
                    modifier = Modifier.width(410.dp),
                    list = buildList {
                        add(UtilityKey.Uppercase)
                        add(UtilityKey.SpecialCharacters)
                        add(UtilityKey.Clear)
                        add(if (isPasswordShown.value) UtilityKey.HidePassword else UtilityKey.ShowPassword)
                    },
                    isEnabled = isEnabled,
                    lastFocusedKey = lastFocusedKey.value,
                    onFocused = { lastFocusedKey.value = it },
                    onKeyPress = { key, _ ->
                        when {
                            // The Boolean from the row is ignored. Both case keys toggle the same
                            // flag, and forwarded keys always carry false.
                            key.isUppercase() || key.isLowercase() -> {
                                isUpperRegister.toggle()
                            }

                            key.isSpecialCharacters() || key.isAbc() -> {
                                isSpecialCharactersLangMode.toggle()
                            }

                            else -> {
                                // The visibility flag flips before forwarding, and the caller
                                // still gets the pressed key, so it can change how the password is
                                // shown.
                                if (key.isShowPassword() || key.isHidePassword()) isPasswordShown.toggle()
                                onKeyPress.invoke(key, false)
                            }
                        }
                    }
                )
            } else if (showSearchRow) {
                // Search mode adds every optional key. Without it, each show flag adds its own
                // key: showSpaceKey alone gives Uppercase, SpaceBar, Clear and Find.
                KeyboardUtilsRow(
                    modifier = Modifier.width(410.dp),
                    list = buildList {
                        add(UtilityKey.Uppercase)
                        if (isSearchMode || showSymbolsKey) add(UtilityKey.SpecialCharacters)
                        if (isSearchMode || showLanguageKey) add(UtilityKey.EnglishLang)
                        if (isSearchMode || showSpaceKey) add(UtilityKey.SpaceBar)
                        add(UtilityKey.Clear)
                        add(UtilityKey.Find)
                    },
                    isEnabled = isEnabled,
                    lastFocusedKey = lastFocusedKey.value,
                    onFocused = { lastFocusedKey.value = it },
                    onKeyPress = { key, _ ->
                        when {
                            key.isUppercase() || key.isLowercase() -> {
                                isUpperRegister.toggle()
                            }

                            key.isSpecialCharacters() || key.isAbc() -> {
                                isSpecialCharactersLangMode.toggle()
                            }

                            // The row always offers EnglishLang, but the Russian rows appear only
                            // when isRussianLayoutEnabled is true; otherwise the toggle leaves the
                            // Latin rows in place.
                            key.isEnglishLang() || key.isRussianLang() -> {
                                isRussianLangMode.toggle()
                            }

                            else -> onKeyPress.invoke(key, false)
                        }
                    }
                )
            }
        }
        // Spacers and a 1dp divider set the numeric pad apart from the letter grid.
        HorizontalSpacer(12.dp)
        Divider(
            modifier = Modifier
                .height(150.dp)
                .width(1.dp),
            color = colorResource(R.color.grey_80)
        )
        HorizontalSpacer(12.dp)
        // The pad shares lastFocusedKey with the grid, so focus memory carries across both panels,
        // and its presses go to the caller unchanged.
        NumericKeyboardView(
            modifier = Modifier.width(115.dp),
            isEnabled = isEnabled,
            lastFocusedKey = lastFocusedKey.value,
            onFocused = { lastFocusedKey.value = it },
            onKeyPress = onKeyPress
        )
    }
}
