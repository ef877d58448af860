/*
 * Draws a TV row with a checkbox followed by the promotional consent text, and tracks the
 * checkbox's focus so the text can be highlighted. Clicks reach only onCheckBoxClicked, and the
 * caller owns checked and must flip it there.
 */
package ru.renritec.rupassauth.screen.signup.tv.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ru.renritec.rupassauth.common.R
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.tv.views.TvCheckbox
import ru.renritec.uikit.view.spacer.HorizontalSpacer

@Composable
fun TvCheckBoxWithPromoAgreement(
    modifier: Modifier = Modifier,
    checked: Boolean,
    enabled: Boolean = true,
    onCheckBoxClicked: () -> Unit,
) {

    // The flag is remembered so it survives recomposition. Only the focus listener below writes
    // it, and the text color reads it.
    val focusState = remember { mutableStateOf(false) }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A fresh modifier is used here instead of being chained onto the outer modifier. The
        // listener therefore sees only the focus of whatever TvCheckbox applies it to, not the
        // focus of the row.
        val focusModifier = Modifier.onFocusChanged {
            focusState.value = it.isFocused
        }
        TvCheckbox(
            focusModifier,
            checked,
            enabled,
            onCheckBoxClicked,
        )
        HorizontalSpacer(8.dp)
        val text = stringResource(id = R.string.rupassauth_common_terms_promotion_receive)
        val style = MaterialTheme.typography.h6.copy(fontWeight = FontWeight.Normal)
        // The disabled case is checked first, so a row that is disabled but focused still gets
        // grey_40. An enabled row that is focused is white, and any other row is grey20.
        val textColor = when {
            !enabled -> colorResource(id = ru.renritec.uikit.tv.R.color.grey_40)
            focusState.value -> RenritecColor.white
            else -> RenritecColor.grey20
        }
        Text(text = text, color = textColor, style = style)
    }
}
