/*
 * Draws the outline of an outlined text field as a composable lambda. When the composer is not
 * skipping, it passes its stored enabled, error, interaction, colour, shape and thickness values
 * to Material's TextFieldDefaults.BorderBox. OutlinedTextFieldDecoration creates it when a border
 * is requested.
 */
package ru.renritec.uikit.view.textfield

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

class OutlinedBorderContent(
    val enabled: Boolean,
    val isError: Boolean,
    val interactionSource: MutableInteractionSource,
    val colors: TextFieldColors,
    val shape: Shape,
    val focusedBorderThickness: Dp,
    val unfocusedBorderThickness: Dp,
) :
    Function2<Composer, Int, Unit> {
    @OptIn(ExperimentalMaterialApi::class)
    override operator fun invoke(composer: Composer, changed: Int) {
        // If the changed flags report no change and the composer is skipping, the previously drawn
        // border is kept as it is.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace events are recorded only while a trace is in progress, and each start is
            // paired with the traceEventEnd below.
            if (isTraceInProgress()) {
                traceEventStart(
                    473743014,
                    changed,
                    -1,
                    "ru.renritec.uikit.view.textfield.CustomOutlinedTextField.<anonymous>.<anonymous> (RichErrorOutlinedTextField.kt:326)"
                )
            }

            // BorderBox chooses the stroke from the field's state, using the focused or unfocused
            // thickness according to the focus reported by interactionSource.
            TextFieldDefaults.BorderBox(
                enabled,
                isError,
                interactionSource,
                colors,
                shape,
                focusedBorderThickness,
                unfocusedBorderThickness
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
