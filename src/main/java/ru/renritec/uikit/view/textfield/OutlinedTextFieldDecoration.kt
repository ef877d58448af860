/*
 * Decorates the inner text field of an outlined text field. It is invoked with the inner field, a
 * Composer and change flags, and either skips or builds the decoration. When hasBorder is set, it
 * remembers an OutlinedBorderContent lambda as the border; otherwise it uses a shared lambda. It
 * then passes the text, icons, label, colours, padding and border to
 * TextFieldDefaults.OutlinedTextFieldDecorationBox.
 */
package ru.renritec.uikit.view.textfield

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp

class OutlinedTextFieldDecoration(
    val value: TextFieldValue,
    val hasBorder: Boolean,
    val enabled: Boolean,
    val singleLine: Boolean,
    val visualTransformation: VisualTransformation,
    val interactionSource: MutableInteractionSource,
    val isError: Boolean,
    val label: @Composable() (() -> Unit)?,
    val placeholder: @Composable() (() -> Unit)?,
    val leadingIcon: @Composable() (() -> Unit)?,
    val trailingIcon: @Composable() (() -> Unit)?,
    val colors: TextFieldColors,
    val contentPadding: PaddingValues,
    val shape: Shape,
    val focusedBorderThickness: Dp,
    val unfocusedBorderThickness: Dp,
) : Function3<Function2<Composer, Int, Unit>, Composer, Int, Unit> {
    @OptIn(ExperimentalMaterialApi::class)
    override fun invoke(innerTextField: Function2<Composer, Int, Unit>, composer: Composer, changed: Int) {
        // dirty starts as the caller's flags and gains bits for innerTextField whenever the caller
        // left them unset.
        var dirty = changed
        // Sets 4 when innerTextField is a different instance from the last pass and 2 when it is
        // the same one.
        if ((changed and 6) == 0) {
            dirty = changed or if (composer.changedInstance(innerTextField)) 4 else 2
        }

        // Skips only when innerTextField is the same instance and bit 16 is set. For example,
        // changed 16 with the same inner field gives dirty 18 and skips, but changed 0 gives dirty
        // 2 and always redraws.
        if ((dirty and 19) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1887618279,
                    dirty,
                    -1,
                    "ru.renritec.uikit.view.textfield.CustomOutlinedTextField.<anonymous> (RichErrorOutlinedTextField.kt:310)"
                )
            }

            val text = value.text
            // The border choice sits in its own group so both branches keep the same slot layout
            // around them.
            composer.startReplaceGroup(1749861030)
            // With a border, the OutlinedBorderContent is wrapped in a remembered composable
            // lambda; otherwise the shared lambda-1 is used as the border.
            val border = if (hasBorder) rememberComposableLambda(
                473743014,
                true,
                OutlinedBorderContent(
                    enabled,
                    isError,
                    interactionSource,
                    colors,
                    shape,
                    focusedBorderThickness,
                    unfocusedBorderThickness
                )
            ) else `ComposableSingletons$RichErrorOutlinedTextFieldKt`.`lambda-1`
            composer.endReplaceGroup()

            // Only the plain text of the TextFieldValue is passed on, so selection and composition
            // ranges play no part in the decoration.
            TextFieldDefaults.OutlinedTextFieldDecorationBox(
                text,
                innerTextField as @Composable () -> Unit,
                enabled,
                singleLine,
                visualTransformation,
                interactionSource,
                isError,
                label,
                placeholder,
                leadingIcon,
                trailingIcon,
                colors = colors,
                contentPadding = contentPadding,
                border = border as @Composable () -> Unit
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
