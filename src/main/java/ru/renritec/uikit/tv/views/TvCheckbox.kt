/*
 * Draws a 30 dp rounded square that shows a check icon only while checked is true. The checked
 * state is owned by the caller, and a click only calls onCheckBoxClicked. Focus is tracked in
 * local state and, together with enabled, picks the background and icon colours.
 */
package ru.renritec.uikit.tv.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.tv.R

@Composable
fun TvCheckbox(
    modifier: Modifier = Modifier,
    checked: Boolean,
    enabled: Boolean = true,
    onCheckBoxClicked: () -> Unit
) {
    // Held in remember, so the value survives recomposition but starts as false again whenever the
    // composable re-enters the composition.
    var isFocused by remember {
        mutableStateOf(false)
    }

    // The disabled case is tested first, so a disabled box keeps its grey colours even while it
    // has focus; the icon tint below follows the same order.
    val backgroundColor = when {
        !enabled -> colorResource(id = R.color.grey_80)
        isFocused -> RenritecColor.white
        else -> colorResource(id = R.color.grey_60)
    }

    val tintColor = when {
        !enabled -> RenritecColor.grey20
        isFocused -> colorResource(id = R.color.main_black)
        else -> RenritecColor.white
    }

    Box(
        modifier = modifier
            .size(30.dp)
            .background(backgroundColor, shape = RoundedCornerShape(6.dp))
            .onFocusChanged {
                isFocused = it.isFocused
            }
            .clickable(enabled = enabled) {
                onCheckBoxClicked()
            },
        contentAlignment = Alignment.Center
    ) {
        // Without the icon, the box shows only its background colour.
        if (checked) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = tintColor
            )
        }
    }
}
