/*
 * Draws a full-width Material button whose label is the given text in upper case, with an
 * appiumTag on both the button and its label. Callers pass the text and click handler and may
 * override the enabled state, elevation, colours and modifier.
 */
package ru.renritec.uikit.main.view.button

import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import ru.renritec.multiplatform.core.appium.appiumTag
import ru.renritec.uikit.theme.extendedColors

/**
 * The default colours come from the theme: primary and onPrimary when enabled, and the extended
 * divider and surface-tint colours when disabled. Passing any modifier replaces the whole default
 * chain, so full width, the 4 dp corner clip and the 48 dp minimum height are lost unless the
 * caller adds them again.
 */
@Composable
fun SubmitButton(
    text: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
    elevation: ButtonElevation? = ButtonDefaults.elevation(),
    colors: ButtonColors = ButtonDefaults.buttonColors(
        backgroundColor = MaterialTheme.colors.primary,
        contentColor = MaterialTheme.colors.onPrimary,
        disabledBackgroundColor = MaterialTheme.extendedColors.dividerColor,
        disabledContentColor = MaterialTheme.extendedColors.tintOnSurface,
    ),
    modifier: Modifier = Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(4.dp))
        .defaultMinSize(minHeight = 48.dp),
) {
    // The tag is appended to whatever modifier arrives, so it is present even when a caller
    // supplies its own modifier.
    Button(
        modifier = modifier.appiumTag("submit_button"),
        onClick = onClick,
        enabled = enabled,
        elevation = elevation,
        colors = colors,
        content = {
            Text(
                modifier = Modifier.appiumTag("submit_button_text"),
                text = text.uppercase(),
                fontSize = 14.sp,
                fontWeight = FontWeight(500),
                letterSpacing = 0.1.em,
                textAlign = TextAlign.Center,
            )
        },
    )
}
