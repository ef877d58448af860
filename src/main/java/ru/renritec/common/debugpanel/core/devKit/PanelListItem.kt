/*
 * Draws a clickable one-line row for the debug panel with a title and a trailing right-arrow icon.
 * The title takes the remaining width, so the row can serve as a navigation entry in a list.
 * Tapping anywhere on the row calls onClick.
 */
package ru.renritec.common.debugpanel.core.devKit

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.renritec.uikit.theme.extendedColors
import ru.renritec.uikit.view.spacer.HorizontalSpacer

@Composable
fun PanelListItem(
    modifier: Modifier = Modifier,
    title: String,
    onClick: () -> Unit,
    minHeight: Dp = 56.dp,
    horizontalPadding: Dp = 8.dp,
) {
    // Clickable comes before padding, so the touch target and ripple cover the padded edges too.
    // Because defaultMinSize only sets a floor, a wrapped title can make the row taller than 56
    // dp.
    Row(
        modifier = modifier
            .defaultMinSize(minHeight = minHeight)
            .clickable(
                onClick = onClick
            )
            .padding(horizontal = horizontalPadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        // Weight 1f gives the text all width left after the spacer and icon, so a long title wraps
        // instead of pushing the arrow off screen.
        Text(
            text = title,
            modifier = Modifier
                .weight(1f)
        )

        HorizontalSpacer(24.dp)

        // Fixing the height at 24 dp keeps the icon the same size whatever the row's height.
        Icon(
            modifier = Modifier
                .height(24.dp),
            imageVector = Icons.Filled.KeyboardArrowRight,
            tint = MaterialTheme.extendedColors.tintOnBackground,
            contentDescription = null // Decorative element
        )
    }
}
