/*
 * Draws one tab of the subscriptions screen as a transparent text button with no ripple. It grows
 * to 110% while focused and shows white text when focused or selected, and grey text otherwise.
 * Focus is tracked in local remembered state set by onFocusChanged, and that state drives both the
 * scale animation and the text color. Selection comes only from the caller's isSelected flag, and
 * clicks go only to onClick.
 */
package ru.renritec.tv.feature.paidsubscriptions.presentation.view

import androidx.annotation.StringRes
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.tv.theme.FontFamily
import ru.renritec.uikit.utils.NoRippleInteractionSource

@Composable
fun SubscriptionTabButton(
    modifier: Modifier = Modifier,
    @StringRes textRes: Int,
    isSelected: Boolean,
    onClick: () -> Unit = {},
) {
    val interactionSource: NoRippleInteractionSource = remember { NoRippleInteractionSource() }
    // Focus stays inside this composable, so the caller never learns of it, and it resets to false
    // if the button leaves the composition.
    var isFocused by remember { mutableStateOf(false) }
    // Animates between 1f and 1.1f on each focus change rather than jumping, for example growing a
    // 21.dp-high button to about 23.1dp.
    val scaleNav by animateFloatAsState(if (isFocused) 1.1f else 1f)
    Button(
        onClick = onClick,
        modifier = modifier
            .onFocusChanged { isFocused = it.isFocused }
            .scale(scaleNav)
            .height(21.dp),
        interactionSource = interactionSource,
        elevation = null,
        colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent),
        contentPadding = PaddingValues(horizontal = 5.dp),
    ) {
        // The line height matches the 21.dp button height, so a single text line fills the button.
        Text(
            text = stringResource(textRes),
            color = if (isFocused || isSelected) RenritecColor.white else RenritecColor.grey20,
            fontFamily = FontFamily.interFontFamily,
            textAlign = TextAlign.Center,
            lineHeight = 21.sp,
            style = MaterialTheme.typography.subtitle1
        )
    }
}
