/*
 * Draws one on-screen keyboard key as a flat Material button whose colors, padding and label
 * follow the key's kind and its focus state. Focus is kept in local state that onFocusChanged
 * writes and that the colors and font weight read, so a focused key turns white with dark,
 * semibold content. Utility keys show an icon when they have one, otherwise a text label;
 * suggestion keys show their text unchanged; every other key shows its case-adjusted text. Clicks
 * hand the key to onClick, and a FocusRequester pulls focus onto the key when asked.
 */
package ru.renritec.uikit.tv.keyboard.view

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.tv.R
import ru.renritec.uikit.tv.keyboard.domain.Key
import ru.renritec.uikit.tv.keyboard.domain.SuggestionKey
import ru.renritec.uikit.tv.keyboard.domain.UtilityKey
import ru.renritec.uikit.tv.keyboard.utils.handleCaseMode
import ru.renritec.uikit.tv.keyboard.utils.isWordKey
import ru.renritec.uikit.tv.theme.FontFamily
import ru.renritec.uikit.utils.NoRippleInteractionSource

@Suppress("CyclomaticComplexMethod")
@Composable
fun KeyboardButton(
    modifier: Modifier = Modifier,
    key: Key,
    requestFocus: Boolean,
    isUppercaseEnable: Boolean = false,
    isEnabled: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    textButtonLineHeight: TextUnit = 28.sp,
    textButtonStyle: TextStyle = MaterialTheme.typography.h5,
    utilityKeyIconSize: Dp = 20.dp,
    onFocusLost: (Key) -> Unit = { },
    onClick: (Key) -> Unit,
) {
    // Remembered per button instance; only the onFocusChanged callback writes it.
    val isFocused = remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(6.dp)

    val containerColor = if (isFocused.value) {
        RenritecColor.white
    } else {
        Color.Transparent
    }

    // Focus is checked first, so focused content is always main_black; grey_40 applies only to an
    // unfocused, disabled key.
    val contentColor = when {
        isFocused.value -> colorResource(id = R.color.main_black)
        isEnabled -> RenritecColor.white
        else -> colorResource(id = R.color.grey_40)
    }

    val buttonColor = ButtonDefaults.buttonColors(
        backgroundColor = containerColor,
        contentColor = contentColor
    )

    // Keys that isWordKey reports as word keys ignore the caller's contentPadding and get zero
    // padding.
    val currentContentPadding = if (key.isWordKey()) {
        PaddingValues(0.dp)
    } else {
        contentPadding
    }

    val interactionSource = NoRippleInteractionSource()
    val focusRequester = remember { FocusRequester() }
    // All four elevations are zero, so the button stays flat when pressed, hovered or focused.
    val elevation = ButtonDefaults.elevation(
        defaultElevation = 0.dp,
        pressedElevation = 0.dp,
        hoveredElevation = 0.dp,
        focusedElevation = 0.dp
    )

    Button(
        onClick = { onClick(key) },
        modifier = modifier.focusRequester(focusRequester = focusRequester).focusProperties {
            // UtilityKey.Empty can never take focus; any other key can take focus only while
            // isEnabled is true.
            canFocus = if (key is UtilityKey.Empty) false else isEnabled
        }.onFocusEvent {
            // This reads the stored flag, not the event, so onFocusLost fires for any focus event
            // that arrives while the key is still recorded as focused, including the one for
            // losing focus.
            when (isFocused.value) {
                true -> key.let { onFocusLost(it) }
                else -> {}
            }
        }.onFocusChanged {
            isFocused.value = it.isFocused
        },
        interactionSource = interactionSource,
        elevation = elevation,
        shape = shape,
        colors = buttonColor,
        contentPadding = currentContentPadding,
    ) {
        when (key) {
            is UtilityKey -> {
                // An icon replaces the text entirely, and key.text is used only as its content
                // description.
                key.iconRes?.let {
                    Icon(
                        painter = painterResource(id = it),
                        contentDescription = key.text,
                        modifier = Modifier.size(utilityKeyIconSize),
                    )
                } ?: run {
                    // Measures the case-adjusted text at normal weight in textButtonStyle, but
                    // displays key.text in subtitle1. The measured width is remembered without
                    // keys, so it keeps its first value even if isUppercaseEnable changes.
                    val textMeasurer = rememberTextMeasurer()
                    val style = textButtonStyle.copy(fontWeight = FontWeight.Normal)
                    val textWidth = remember {
                        textMeasurer.measure(
                            AnnotatedString(text = key.handleCaseMode(isUppercaseEnable)),
                            style = style
                        ).size.width
                    }
                    // The pixel width is converted with the current density; for example, 60 px at
                    // density 2.0 gives a 30.dp wide label.
                    Text(
                        text = key.text,
                        modifier = Modifier.width(with(LocalDensity.current) { textWidth.toDp() }),
                        fontWeight = if (isFocused.value) FontWeight.SemiBold else FontWeight.Normal,
                        fontFamily = FontFamily.interFontFamily,
                        textAlign = TextAlign.Center,
                        lineHeight = 21.sp,
                        style = MaterialTheme.typography.subtitle1,
                    )
                }
            }

            is SuggestionKey -> {
                // Suggestions display their text as given, so isUppercaseEnable has no effect on
                // them.
                Text(
                    text = key.text,
                    fontWeight = if (isFocused.value) FontWeight.SemiBold else FontWeight.Normal,
                    fontFamily = FontFamily.interFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 21.sp,
                    style = MaterialTheme.typography.subtitle1,
                )
            }

            else -> {
                // The case mode decides the glyphs, and the 0.1 baseline shift moves them slightly
                // upward inside textButtonLineHeight.
                Text(
                    text = key.handleCaseMode(isUppercaseEnable),
                    fontWeight = if (isFocused.value) FontWeight.SemiBold else FontWeight.Normal,
                    fontFamily = FontFamily.interFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = textButtonLineHeight,
                    style = textButtonStyle.copy(baselineShift = BaselineShift(0.1f)),
                )
            }
        }
    }

    // Keyed on isEnabled, so this runs on first composition and again on each change. Focus is
    // requested only when the key is enabled, since a disabled key has canFocus set to false.
    LaunchedEffect(key1 = isEnabled) {
        if (requestFocus && isEnabled) {
            focusRequester.requestFocus()
        }
    }
}
