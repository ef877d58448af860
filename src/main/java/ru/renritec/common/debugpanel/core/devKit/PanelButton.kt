/*
 * Draws a debug-panel button in the current theme's primary colors that clears keyboard focus
 * before running the caller's click action. The label is centered, medium-weight 14sp text with
 * widened letter spacing.
 */
package ru.renritec.common.debugpanel.core.devKit

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

@Composable
fun PanelButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // Read here during composition because CompositionLocals cannot be read inside the click
    // callback; the lambda captures this instance.
    val focusManager = LocalFocusManager.current
    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = MaterialTheme.colors.primary,
        contentColor = MaterialTheme.colors.onPrimary,
    )
    // Padding and clip come before the caller's modifier, so every button keeps a 4dp end gap and
    // rounded corners whatever modifier is passed.
    return Button(
        modifier = Modifier.padding(end = 4.dp).clip(RoundedCornerShape(4.dp)).then(modifier),
        onClick = {
            focusManager.clearFocus()
            onClick()
        },
        enabled = enabled,
        colors = buttonColors,
    ) {
        Text(
            text = text,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            letterSpacing = .1.em,
            textAlign = TextAlign.Center,
        )
    }
}
