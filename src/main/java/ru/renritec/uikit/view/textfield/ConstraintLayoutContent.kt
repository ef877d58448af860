/*
 * Builds the content of a ConstraintLayout for a length-limited text field: an OutlinedTextField,
 * an optional symbol counter and an optional error label, each placed by its own constraint block.
 * When invoked with a Composer, it updates the shared content tracker and composition source,
 * resets the layout scope and creates three refs. It remembers the value-change filter and the
 * constraint blocks, so they are rebuilt only when their inputs change. It ends by scheduling a
 * remembered ConstraintLayoutSideEffect built from the scope, start, end and channel. Replace
 * groups must open and close in a fixed, balanced order, because remembered values are found by
 * slot position.
 */
package ru.renritec.uikit.view.textfield

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.node.Ref
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import kotlinx.coroutines.channels.Channel
import ru.renritec.multiplatform.core.appium.appiumTag
import ru.renritec.uikit.theme.RenritecColor

/**
 * Serves as the composable lambda run as ConstraintLayout content; every prop is fixed at
 * construction and only read inside invoke.
 */
class ConstraintLayoutContent(
    private val contentTracker: MutableState<Any?>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<*>,
    private val start: MutableState<*>,
    private val end: MutableState<*>,
    //props TextField
    private val value: String,
    private val maxSymbolsCount: Int,
    private val onCurrentSymbolsCountChanged: (Int) -> Unit,
    private val onValueChange: (String) -> Unit,
    private val enabled: Boolean,
    private val readOnly: Boolean,
    private val textStyle: TextStyle,
    private val label: @Composable() (() -> Unit)?,
    private val placeholder: @Composable() (() -> Unit)?,
    private val leadingIcon: @Composable() (() -> Unit)?,
    private val trailingIcon: @Composable() (() -> Unit)?,
    private val isError: Boolean,
    private val visualTransformation: VisualTransformation,
    private val keyboardOptions: KeyboardOptions,
    private val keyboardActions: KeyboardActions,
    private val singleLine: Boolean,
    private val maxLines: Int,
    private val interactionSource: MutableInteractionSource,
    private val shape: Shape,
    private val colors: TextFieldColors,
    //props counter and error label
    private val isExistsCounter: Boolean,
    private val isEnableCounter: Boolean,
    private val currentSymbolsCount: Int,
    private val errorLabel: String?,
    private val errorTextAlign: TextAlign,
    private val errorTextStyle: TextStyle,
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        // If the changed flags report nothing new and the composer is skipping, the whole group is
        // skipped and the previous output stays on screen.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                // The trace label is only an identifier for tooling; traceEventStart here must be
                // paired with traceEventEnd at the end of the else branch.
                traceEventStart(-74958949, changed, -1, "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:371)")
            }

            // Writes the shared tracker on every pass of this content, so any reader of
            // contentTracker observes a write each time it recomposes.
            contentTracker.value = Unit
            // Only an Unknown source is switched to Content; any other value already recorded is
            // left as it is.
            if (compositionSource.value == CompositionSource.Unknown) {
                compositionSource.value = CompositionSource.Content
            }

            // Resets the scope before createRefs, so each pass creates its refs from the same
            // starting state.
            this.scope.reset()
            //UI
            run {
                val renritecTextField = this.scope
                // Outer group for the whole UI block; it is closed by the last endReplaceGroup
                // inside run.
                composer.startReplaceGroup(1413055690)
                // The three refs are taken by position: the first places the input, the second the
                // counter and the third the error label.
                val refs = renritecTextField.createRefs()
                val renritecTextFieldRef = refs.component1()
                val buttonActionsRef = refs.component2()
                val buttonActionsCounterRef = refs.component3()

                val text = value
                composer.startReplaceGroup(-508605065)
                // Uses the non-short-circuit or so that all three changed calls always run, since
                // skipping one would shift the slots read by later calls.
                val invalid =
                    composer.changed(maxSymbolsCount) or composer.changed(
                        onCurrentSymbolsCountChanged
                    ) or composer.changed(onValueChange)
                // rememberedValue returns Composer.Empty on the first composition, which forces
                // the handler to be created and stored.
                var it = composer.rememberedValue()
                if (invalid || it === Composer.Empty) {
                    val newValue = MaxLengthValueChangeHandler(
                        maxSymbolsCount,
                        onCurrentSymbolsCountChanged,
                        onValueChange
                    )
                    composer.updateRememberedValue(newValue)
                    it = newValue
                }

                // Shadows the onValueChange prop, so the field receives the length-checking
                // handler rather than the raw callback.
                val onValueChange = it as Function1<String, Unit>
                composer.endReplaceGroup()
                val textFieldModifier = Modifier.fillMaxWidth()
                composer.startReplaceGroup(-508595891)
                // The input's constraint block is rebuilt only when buttonActionsRef changes.
                val invalid2 = composer.changed(buttonActionsRef)
                it = composer.rememberedValue()
                if (invalid2 || it === Composer.Empty) {
                    val newValue = InputConstraintBlock(buttonActionsRef)
                    composer.updateRememberedValue(newValue)
                    it = newValue
                }
                val inputConstraintBlock = it as ConstrainScope.() -> Unit
                composer.endReplaceGroup()

                // The field shows the value prop, so an edit rejected by the handler leaves the
                // displayed text unchanged until the caller passes a new value.
                OutlinedTextField(
                    value = text,
                    onValueChange = onValueChange,
                    modifier = with(renritecTextField) {
                        textFieldModifier.constrainAs(renritecTextFieldRef, inputConstraintBlock)
                    }.appiumTag("text_field_input"),
                    enabled = enabled,
                    readOnly = readOnly,
                    textStyle = textStyle,
                    label = label,
                    placeholder = placeholder,
                    leadingIcon = leadingIcon,
                    trailingIcon = trailingIcon,
                    isError = isError,
                    visualTransformation = visualTransformation,
                    keyboardOptions = keyboardOptions,
                    keyboardActions = keyboardActions,
                    singleLine = singleLine,
                    maxLines = maxLines,
                    interactionSource = interactionSource,
                    shape = shape,
                    colors = colors
                )
                // Wraps the optional counter in its own group, so slot positions after it match
                // whether or not the counter is shown.
                composer.startReplaceGroup(-508570065)
                if (isExistsCounter) {
                    composer.startReplaceGroup(-508566693)
                    val invalid = composer.changed(renritecTextFieldRef)
                    it = composer.rememberedValue()
                    if (invalid || it === Composer.Empty) {
                        // The counter's constraint block is keyed on the input's ref, which it
                        // takes as its argument.
                        val newValue = CounterConstraintBlock(renritecTextFieldRef)
                        composer.updateRememberedValue(newValue)
                        it = newValue
                    }
                    val counterConstraintBlock = it as ConstrainScope.() -> Unit
                    composer.endReplaceGroup()

                    val counterModifier =
                        with(renritecTextField) {
                            Modifier.constrainAs(buttonActionsRef, counterConstraintBlock)
                        }
                    // A disabled counter is drawn fully transparent rather than removed, so it
                    // keeps its space and the layout does not shift.
                    val counterAlpha =
                        if (isEnableCounter) 1.0f else 0.0f

                    val alphaModifier = counterModifier
                        .alpha(counterAlpha)

                    // For example, currentSymbolsCount 12 and maxSymbolsCount 50 show "12/50".
                    Text(
                        text = currentSymbolsCount.toString() + "/" + maxSymbolsCount,
                        modifier = alphaModifier.appiumTag("text_field_counter"),
                        color = RenritecColor.GrayBlue70,
                        style = MaterialTheme.typography.overline
                    )
                }

                composer.endReplaceGroup()
                composer.startReplaceGroup(-508551676)
                // The error label is shown only when there is text for it and the field is in
                // error state; a non-null label without isError shows nothing.
                if (errorLabel != null && isError) {
                    // Asks the field colours for the label colour with enabled and error both
                    // true, so the message uses the error label colour.
                    val color = colors.labelColor(
                        true,
                        true,
                        interactionSource
                    ).value
                    val errorModifier =
                        Modifier.fillMaxWidth()
                    // Leaves a 4 dp gap above the error text and no padding on the other sides.
                    val paddedErrorModifier = errorModifier.padding(
                        start = 0.dp,
                        top = 4.dp,
                        end = 0.dp,
                        bottom = 0.dp
                    )

                    composer.startReplaceGroup(-508535521)
                    val invalid = composer.changed(renritecTextFieldRef)
                    it = composer.rememberedValue()
                    if (invalid || it === Composer.Empty) {
                        val newValue = ErrorConstraintBlock(renritecTextFieldRef)
                        composer.updateRememberedValue(newValue)
                        it = newValue
                    }
                    val errorConstraintBlock = it as ConstrainScope.() -> Unit
                    composer.endReplaceGroup()
                    val constrainedErrorModifier = with(renritecTextField) {
                        // The error label is placed with the third ref.
                        paddedErrorModifier.constrainAs(buttonActionsCounterRef, errorConstraintBlock)
                    }
                    Text(
                        text = errorLabel,
                        modifier = constrainedErrorModifier.appiumTag("text_field_error"),
                        color = color,
                        textAlign = errorTextAlign,
                        style = errorTextStyle
                    )
                }
                composer.endReplaceGroup()

                // Closes the outer UI group opened before createRefs.
                composer.endReplaceGroup()
            }
            val sideEffectScope = this.scope
            val sideEffectChannel = this.channel
            // changedInstance compares by identity, so the side effect is rebuilt only when a
            // different scope or channel object arrives.
            val invalid = composer.changedInstance(sideEffectScope) or composer.changedInstance(sideEffectChannel)

            var sideEffect = composer.rememberedValue()
            if (invalid || sideEffect === Composer.Empty) {
                // start and end are passed in but are not part of the remember key, so changing
                // only them reuses the stored side effect.
                val newValue = ConstraintLayoutSideEffect(
                    sideEffectScope,
                    start,
                    end,
                    sideEffectChannel
                )
                composer.updateRememberedValue(newValue)
                sideEffect = newValue
            }

            // SideEffect runs the remembered action after each successful composition of this
            // content.
            SideEffect(sideEffect as () -> Unit)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
