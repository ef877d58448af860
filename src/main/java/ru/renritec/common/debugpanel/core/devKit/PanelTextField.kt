/*
 * Provides a debug-panel text input built on RichErrorOutlinedTextField, where the caller's string
 * stays the source of truth and only cursor and selection are held locally. Edits go to
 * onValueChange only when the text actually changes. Pressing Done clears focus, and a 10dp spacer
 * follows the field.
 */
package ru.renritec.common.debugpanel.core.devKit

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.renritec.uikit.view.spacer.VerticalSpacer
import ru.renritec.uikit.view.textfield.RichErrorOutlinedTextField

@Composable
internal fun PanelTextField(
    text: String,
    onValueChange: (String) -> Unit,
    label: String? = null,
    isError: Boolean = false,
    errorText: String? = null,
    textStyle: TextStyle? = null,
    textAlign: TextAlign = TextAlign.End,
    keyboardType: KeyboardType = KeyboardType.Text,
    modifier: Modifier = Modifier,
) {
    val focusManager = LocalFocusManager.current
    // Remembered once without keys, so selection and composition survive recompositions; its
    // initial text matters only until the parameter overrides it.
    val stateText = remember { mutableStateOf(TextFieldValue(text)) }
    // Text always comes from the parameter, so changes made outside replace what is shown, while
    // the selection comes from the last local edit.
    val textFieldValue = stateText.value.copy(text = text)
    RichErrorOutlinedTextField(
        value = textFieldValue,
        onValueChange = remember(text, onValueChange) {
            { newText ->
                stateText.value = newText
                // Cursor-only moves, such as tapping inside "abc", leave the text equal, so they
                // update local state without calling back.
                if (text != newText.text) onValueChange(newText.text)
            }
        },
        label = label?.let { { Text(text = label) } },
        modifier = modifier.fillMaxWidth(),
        isError = isError,
        errorMessage = errorText,
        textStyle = textStyle ?: LocalTextStyle.current,
        textAlign = textAlign,
        keyboardOptions = KeyboardOptions(
            keyboardType = keyboardType,
            imeAction = ImeAction.Done,
        ),
        keyboardActions = KeyboardActions(
            onDone = { focusManager.clearFocus() },
        ),
    )
    VerticalSpacer(10.dp)
}
