/*
 * Draws a single-line outlined password field that shows the caller's value and selection but
 * never changes them itself. The label switches between two string resources through isRepeat.
 * Characters are masked unless isPasswordVisible is true. Error text, icons, styles and colors
 * pass straight through to RichErrorOutlinedTextField.
 */
package ru.renritec.rupassauth.common.password

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.renritec.rupassauth.common.R
import ru.renritec.uikit.view.textfield.RichErrorOutlinedTextField

@Composable
fun PasswordTextFieldTv(
    modifier: Modifier = Modifier,
    textFieldModifier: Modifier = Modifier,
    supportingModifier: Modifier = Modifier,
    placeholderModifier: Modifier = Modifier,
    value: String,
    selection: TextRange = TextRange.Zero,

    textStyle: TextStyle? = null,
    labelTextStyle: TextStyle = LocalTextStyle.current,
    errorTextStyle: TextStyle = LocalTextStyle.current,

    isError: Boolean = false,
    errorText: String? = null,

    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,

    isRepeat: Boolean = false,

    isPasswordVisible: Boolean = false,
    colors: TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(),
) {
    // Wraps a new TextFieldValue built from the latest value and selection on each recomposition.
    // The field therefore always shows what the caller passed in.
    val currentState = rememberUpdatedState(TextFieldValue(value, selection))
    // onValueChange is empty, so typing does not update the shown text. Only a new value or
    // selection from the caller does. The field width is forced to fill its parent through
    // modifier.
    RichErrorOutlinedTextField(
        value = currentState.value,
        onValueChange = { },
        modifier = modifier.fillMaxWidth(),
        textFieldModifier = textFieldModifier,
        supportingModifier = supportingModifier,
        textStyle = textStyle ?: LocalTextStyle.current,
        label = {
            Text(
                text = stringResource(
                    if (isRepeat) {
                        // Chosen when isRepeat is true, so the same field can serve as a second,
                        // repeated password entry.
                        R.string.rupassauth_common_password_text_field_label_repeat
                    } else {
                        R.string.rupassauth_common_password_text_field_label
                    }
                ),
                modifier = placeholderModifier,
                style = labelTextStyle,
            )
        },
        isError = isError,
        errorMessage = errorText,
        errorTextTopPadding = 4.dp,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        errorTextStyle = errorTextStyle,
        errorTextAlign = TextAlign.Center,
        visualTransformation = if (isPasswordVisible) {
            // No masking here: the characters are shown as typed.
            VisualTransformation.None
        } else {
            // Masks every character while isPasswordVisible is false, which is the default.
            PasswordVisualTransformation()
        },
        singleLine = true,
        shape = RoundedCornerShape(6.dp),
        contentPadding = PaddingValues(horizontal = 32.dp),
        showErrorIcon = false,
        colors = colors,
    )
}
