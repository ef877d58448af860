/*
 * Small composables for a settings screen: an icon loaded from a vector resource id, body text,
 * header text and a switch. Each appends its own appiumTag to the modifier it receives. The two
 * text composables draw nothing for an empty string. When a style is passed, it replaces their
 * built-in theme style in full.
 */
package ru.renritec.uikit.main.view.options.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.SwitchColors
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ru.renritec.multiplatform.core.appium.appiumTag
import ru.renritec.uikit.main.styles.getSwitchStyleColors
import ru.renritec.uikit.main.theme.FontFamily
import ru.renritec.uikit.theme.extendedColors

/**
 * resId must point to a vector drawable, because it is loaded through ImageVector.vectorResource.
 * Being non-restartable, this composable recomposes only as part of its caller.
 */
@Composable
@NonRestartableComposable
fun SettingsOptionsIconComponent(
    modifier: Modifier = Modifier,
    resId: Int,
    size: Dp = 24.dp,
    contentDescription: String? = null,
    tint: Color = MaterialTheme.extendedColors.tintOnBackground,
) {
    Icon(
        modifier = modifier
            .size(size)
            .appiumTag("settings_icon"),
        imageVector = ImageVector.vectorResource(resId),
        contentDescription = contentDescription,
        tint = tint,
    )
}

@Composable
@NonRestartableComposable
fun SettingsOptionsTextComponent(
    modifier: Modifier = Modifier,
    text: String,
    color: Color,
    maxLines: Int = 1,
    alignEnd: Boolean = false,
    style: TextStyle? = null,
) {
    // An empty string returns before any Text is emitted, so the caller's modifier, such as
    // padding, takes up no space at all.
    if (text.isEmpty()) return
    val textModifier = modifier.appiumTag("settings_text")
    // A passed style is used as is, so the color argument has no effect when a style is given.
    val textStyle = style ?: MaterialTheme.typography.body1.copy(
        color = color,
        fontFamily = FontFamily.robotoFontFamily,
        lineHeight = 20.sp,
    )
    // A null textAlign when alignEnd is false leaves alignment to the style. Text longer than
    // maxLines lines, one by default, ends in an ellipsis.
    Text(
        modifier = textModifier,
        text = text,
        textAlign = if (alignEnd) TextAlign.End else null,
        style = textStyle,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
    )
}

@Composable
@NonRestartableComposable
fun SettingsOptionsHeaderTextComponent(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle? = null,
) {
    if (text.isEmpty()) return
    val textModifier = modifier.appiumTag("settings_header")
    // By default the header is the caption style in neutral400. A passed style replaces this
    // entirely.
    val textStyle = style ?: MaterialTheme.typography.caption.copy(
        color = MaterialTheme.extendedColors.neutral400,
        fontFamily = FontFamily.robotoFontFamily,
    )
    Text(
        modifier = textModifier,
        text = text,
        style = textStyle,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

/**
 * checked defaults to true and onCheckedChange to null. With the null callback the switch only
 * shows the checked state and does not react to taps.
 */
@Composable
fun SettingsOptionsSwitchComponent(
    modifier: Modifier = Modifier,
    checked: Boolean = true,
    colors: SwitchColors = getSwitchStyleColors(),
    onCheckedChange: ((Boolean) -> Unit)? = null,
) {
    Switch(
        modifier = modifier.appiumTag("settings_switch"),
        checked = checked,
        onCheckedChange = onCheckedChange,
        colors = colors,
    )
}
