/*
 * Two composables draw a TV-style button whose look follows focus, selection and enabled state.
 * The string-resource overload resolves its text and passes the styling arguments and onClick to
 * the text overload, which does the rendering. A remembered flag, set by onFocusChanged, holds the
 * focus state. That flag drives a scale animation between 1.0 and 1.1, the background colour, the
 * text colour and the font weight.
 */
package ru.renritec.uikit.tv.views

import androidx.annotation.StringRes
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.tv.theme.FontFamily
import ru.renritec.uikit.utils.NoRippleInteractionSource

/**
 * isEnabled controls whether the button can take focus. With the default false, canFocus is false,
 * so a caller must pass true for the button to take focus and show its focused look.
 */
@Composable
fun ComposeTvButton(
    modifier: Modifier = Modifier,
    text: String,
    isEnabled: Boolean = false,
    hasBackground: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(horizontal = 20.dp),
    textModifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Start,
    textSize: TextUnit = TextUnit.Unspecified,
    textColor: Color = RenritecColor.white,
    isSelected: Boolean = false,
    onClick: () -> Unit = {}
) {
    // Remembered so one instance is reused across recompositions and passed to Button as its
    // interaction source.
    val source = remember { NoRippleInteractionSource() }
    // Kept in remembered state so each focus change recomposes and re-evaluates colours, weight
    // and the scale target; it starts false until the first focus event arrives.
    val isFocused = remember { mutableStateOf(false) }

    // Slightly enlarges the button while it holds focus
    val animatedScale: Float by animateFloatAsState(
        targetValue = if (isFocused.value) 1.1f else 1.0f
    )

    // The caller's modifier comes first, so its properties apply before the focus rules and the
    // scale. Scaling last enlarges the whole drawn button, background included.
    Button(
        modifier = modifier
            .focusProperties { canFocus = isEnabled }
            .onFocusChanged { isFocused.value = it.isFocused }
            .scale(animatedScale),
        onClick = onClick,
        interactionSource = source,
        elevation = null,
        contentPadding = contentPadding,
        colors = ButtonDefaults.buttonColors(
            backgroundColor =
            when {
                // Branch order sets precedence: focus beats selection, and selection beats
                // hasBackground. For example, isSelected = true with hasBackground = false and no
                // focus gives grey60, not transparent.
                isFocused.value -> RenritecColor.white
                // A selected button stays marked while focus is elsewhere.
                isSelected -> RenritecColor.grey60
                !hasBackground -> Color.Transparent
                // Reached only when a background is wanted and the button is neither focused nor
                // selected; enabled gives grey80 and disabled gives grey.
                isEnabled -> RenritecColor.grey80
                else -> RenritecColor.grey
            }
        ),
        shape = RoundedCornerShape(6.dp),
        content = {
            Text(
                text = text,
                modifier = textModifier,
                textAlign = textAlign,
                style = MaterialTheme.typography.subtitle1,
                color = when {
                    // Dark text contrasts with the white focused background. Because focus needs
                    // isEnabled, textColor shows only on enabled, unfocused buttons.
                    isFocused.value -> RenritecColor.mainBlack
                    isEnabled -> textColor
                    else -> RenritecColor.grey40
                },
                fontWeight = if (isFocused.value) FontWeight.SemiBold else FontWeight.Normal,
                fontFamily = FontFamily.interFontFamily,
                lineHeight = 21.sp,
                fontSize = textSize
            )
        },
        border = null
    )
}

@Composable
fun ComposeTvButton(
    modifier: Modifier = Modifier,
    @StringRes textRes: Int,
    isEnabled: Boolean = false,
    hasBackground: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(horizontal = 20.dp),
    textModifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Start,
    textSize: TextUnit = TextUnit.Unspecified,
    textColor: Color = RenritecColor.white,
    isSelected: Boolean = false,
    // The button never takes focus by itself, so isFocused = false keeps it as it is.
    isFocused: Boolean = false,
    onClick: () -> Unit = {},
) {
    // The string is read with stringResource during composition, so the text follows the current
    // configuration's resources.
    ComposeTvButton(
        modifier = modifier,
        text = stringResource(id = textRes),
        isEnabled = isEnabled,
        hasBackground = hasBackground,
        contentPadding = contentPadding,
        textModifier = textModifier,
        textAlign = textAlign,
        textSize = textSize,
        textColor = textColor,
        isSelected = isSelected,
        onClick = onClick,
    )
}
