package ru.renritec.uikit.view.text

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit

/**
 * Text that takes no place at all while it is empty.
 */
@Composable
fun AutoHidingText(
    text: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = TextUnit.Unspecified,
    color: Color = Color.Unspecified,
) {
    if (text.isNotEmpty()) {
        Text(text = text, modifier = modifier, fontSize = fontSize, color = color)
    }
}
