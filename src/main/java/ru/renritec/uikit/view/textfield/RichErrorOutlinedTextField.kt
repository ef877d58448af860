/*
 * Builds an outlined text field on BasicTextField with Material's outlined decoration box, and
 * adds a row with an optional info icon and the error text under it while an error message is
 * shown. One interaction source is shared by the field, the decoration and the border, so focus
 * drives the label, border and error colours together. The String overload keeps a TextFieldValue
 * in remembered state for selection and cursor, replaces only its text with the caller's value,
 * and uses the defaults for every parameter it does not take.
 */
package ru.renritec.uikit.view.textfield

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Outlined text field with an error text under it (the "rich" error). On TV the field takes no
 * focus: the on-screen keyboard types into it.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RichErrorOutlinedTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    textFieldModifier: Modifier = Modifier,
    supportingModifier: Modifier = Modifier,
    leadingModifier: Modifier = Modifier,
    trailingModifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    isRichMode: Boolean = true,
    isTv: Boolean = false,
    textStyle: TextStyle = LocalTextStyle.current,
    textAlign: TextAlign? = null,
    label: @Composable (() -> Unit)? = null,
    labelSpacing: Dp = 0.dp,
    placeholder: String? = null,
    placeholderTextStyle: TextStyle = LocalTextStyle.current,
    placeholderAlignment: TextAlign = TextAlign.Start,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    errorMessage: String? = null,
    errorTextTopPadding: Dp = 4.dp,
    errorTextStyle: TextStyle = MaterialTheme.typography.caption,
    errorTextAlign: TextAlign = TextAlign.Start,
    showErrorIcon: Boolean = true,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    shape: Shape = MaterialTheme.shapes.small,
    contentPadding: PaddingValues? = null,
    horizontalPadding: PaddingValues? = null,
    colors: TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(),
) {
    // Remembered so that the same source lasts across recompositions. A new one on each
    // recomposition would drop the focus state that the decoration and border read.
    val interactionSource = remember { MutableInteractionSource() }
    // The caller's style is merged under the colour from colors and the alignment, so those two
    // win. A null textAlign keeps the style's own alignment.
    val style = textStyle.merge(
        TextStyle(
            color = colors.textColor(enabled).value,
            textAlign = textAlign ?: textStyle.textAlign,
        ),
    )
    Column(modifier = modifier) {
        // With isTv, canFocus is false, so the field cannot take focus and shows no cursor. In the
        // decoration, a label gets a spacer of labelSpacing under it, and the leading and trailing
        // icons are wrapped in rows that carry their modifiers. Padding falls back from
        // contentPadding to horizontalPadding to the outlined default, so when both are null the
        // default applies.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = textFieldModifier
                .fillMaxWidth()
                .focusProperties { canFocus = !isTv },
            enabled = enabled,
            readOnly = readOnly,
            textStyle = style,
            cursorBrush = SolidColor(colors.cursorColor(isError).value),
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            interactionSource = interactionSource,
            singleLine = singleLine,
        ) { innerTextField ->
            TextFieldDefaults.OutlinedTextFieldDecorationBox(
                value = value.text,
                innerTextField = innerTextField,
                enabled = enabled,
                singleLine = singleLine,
                visualTransformation = visualTransformation,
                interactionSource = interactionSource,
                isError = isError,
                label = label?.let { { Column { it(); Spacer(Modifier.size(labelSpacing)) } } },
                placeholder = placeholder?.let {
                    {
                        // The placeholder fills the width so that placeholderAlignment can place
                        // it, for example centred. A wrapped Text would have no room to align
                        // within.
                        Text(
                            text = it,
                            modifier = Modifier.fillMaxWidth(),
                            style = placeholderTextStyle,
                            textAlign = placeholderAlignment,
                        )
                    }
                },
                leadingIcon = leadingIcon?.let { { Row(leadingModifier) { it() } } },
                trailingIcon = trailingIcon?.let { { Row(trailingModifier) { it() } } },
                colors = colors,
                contentPadding = contentPadding ?: horizontalPadding
                    ?: TextFieldDefaults.outlinedTextFieldPadding(),
                border = {
                    TextFieldDefaults.BorderBox(enabled, isError, interactionSource, colors, shape)
                },
            )
        }
        // The row appears only when isError is set and the message is neither null nor empty.
        // isError alone only recolours the field.
        if (isError && !errorMessage.isNullOrEmpty()) {
            // The top padding is added after the caller's supportingModifier, so it applies inside
            // whatever that modifier sets.
            Row(
                modifier = supportingModifier.padding(top = errorTextTopPadding),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (showErrorIcon) {
                    // Both the icon and the text take labelColor with error forced to true, so
                    // they use the error label colour for the current enabled and focus state.
                    Icon(
                        imageVector = Icons.Filled.Info,
                        contentDescription = null,
                        tint = colors.labelColor(enabled, true, interactionSource).value,
                        modifier = Modifier.size(16.dp),
                    )
                    // The 4 dp gap belongs to the icon, so without the icon the text starts flush
                    // at the row's start.
                    Spacer(Modifier.width(4.dp))
                }
                // Filling the width lets errorTextAlign move the text, for example to the end.
                Text(
                    text = errorMessage,
                    modifier = Modifier.fillMaxWidth(),
                    style = errorTextStyle,
                    color = colors.labelColor(enabled, true, interactionSource).value,
                    textAlign = errorTextAlign,
                )
            }
        }
    }
}

/**
 * The same field for plain text.
 */
@Composable
fun RichErrorOutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    trailingIcon: @Composable (() -> Unit)? = null,
) {
    // Remembered once from the first value. Later values reach the field through copy below, which
    // keeps the stored selection and composition.
    var textFieldValueState by remember { mutableStateOf(TextFieldValue(value)) }
    // Each edit first stores the full value, including selection, and then reports only its text.
    // On the next composition, copy puts the caller's text back together with that selection.
    RichErrorOutlinedTextField(
        value = textFieldValueState.copy(text = value),
        onValueChange = { textFieldValueState = it; onValueChange(it.text) },
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        trailingIcon = trailingIcon,
    )
}
