/*
 * Wraps RichErrorOutlinedTextField as a display-only TV field. The caller's string and cursor
 * range become a TextFieldValue, and edits reported back are dropped. Fixed TV styling is passed
 * along with the caller's label, icons, colours and error state: a centred placeholder, 32 dp side
 * padding, 6 dp corners, 4 dp label spacing and TV mode. The value handed on changes only when the
 * caller passes a new one.
 */
package ru.renritec.uikit.tv.views

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.renritec.uikit.view.textfield.RichErrorOutlinedTextField

/**
 * Текстовое поле для TV на основе [RichErrorOutlinedTextField] с подписью
 * и центрированным плейсхолдером; изменения значения игнорируются
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
@Composable
fun TextFieldTv(
    modifier: Modifier = Modifier,
    leadingModifier: Modifier = Modifier,
    trailingModifier: Modifier = Modifier,
    labelModifier: Modifier = Modifier,
    value: String,
    selection: TextRange = TextRange.Zero,
    textStyle: TextStyle? = null,
    label: String = "",
    labelTextStyle: TextStyle = LocalTextStyle.current,
    placeholderTextStyle: TextStyle = LocalTextStyle.current,
    singleLine: Boolean = false,
    placeholder: String? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    colors: TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(),
    // The search screen's names: scrollState places the cursor as selection does, knownTextStyle
    // styles the text as textStyle does. The field draws no cursor of its own, so cursorModifier
    // has nothing to apply to.
    textModifier: Modifier = Modifier,
    cursorModifier: Modifier = Modifier,
    scrollState: TextRange = selection,
    knownTextStyle: TextStyle? = textStyle,
    // The sign-in screen's: the login's error, shown under the field.
    isError: Boolean = false,
    errorMessage: String? = null,
) {
    // The cursor comes from scrollState, which defaults to selection, so a scrollState given by
    // the caller wins over selection. The value is rebuilt from the arguments on each
    // recomposition and onValueChange discards input, so what is passed on always matches the
    // caller's arguments. For example, value "abc" with scrollState TextRange(3) puts the cursor
    // after the c.
    val textFieldValue by rememberUpdatedState(TextFieldValue(value, selection = scrollState))

    // modifier is widened with fillMaxWidth so the field spans its container, and textModifier
    // goes to the inner text field. The text style falls back from knownTextStyle, which itself
    // defaults to textStyle, to the ambient LocalTextStyle when both are null.
    RichErrorOutlinedTextField(
        value = textFieldValue,
        onValueChange = {},
        modifier = modifier.fillMaxWidth(),
        textFieldModifier = textModifier,
        isRichMode = false,
        textStyle = (knownTextStyle ?: LocalTextStyle.current),
        label = {
            Text(
                text = label,
                style = labelTextStyle,
                modifier = labelModifier
            )
        },
        singleLine = singleLine,
        placeholder = placeholder,
        labelSpacing = 4.dp,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        placeholderTextStyle = placeholderTextStyle,
        placeholderAlignment = TextAlign.Center,
        horizontalPadding = PaddingValues(horizontal = 32.dp),
        visualTransformation = visualTransformation,
        leadingModifier = leadingModifier,
        trailingModifier = trailingModifier,
        shape = RoundedCornerShape(6.dp),
        isTv = true,
        isError = isError,
        errorMessage = errorMessage,
        colors = colors,
    )
}
