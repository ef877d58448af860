/*
 * Draws one row with a checkbox, a prefix label and a link label, and hands both kinds of click to
 * the caller. The checkbox's focus state, kept locally, sets the prefix text's colour. The link
 * click sends a fixed personal-data URL and a localized title through onLinkClicked. The checkbox
 * asks for focus once, when the row first enters composition.
 */
package ru.renritec.rupassauth.screen.signup.tv.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.unit.dp

import ru.renritec.rupassauth.common.legallinks.LegalLink
import ru.renritec.rupassauth.screen.signup.tv.R
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.tv.R.color
import ru.renritec.uikit.tv.views.TvCheckbox
import ru.renritec.uikit.tv.views.TvLinkText
import ru.renritec.uikit.view.spacer.HorizontalSpacer

/**
 * The caller owns checked and must flip it in onCheckBoxClicked. The enabled flag goes to both the
 * checkbox and the link and also greys the prefix.
 */
@Composable
internal fun TvCheckboxWithPersonalDataTerm(
    modifier: Modifier = Modifier,
    checked: Boolean,
    enabled: Boolean = true,
    onCheckBoxClicked: () -> Unit,
    onLinkClicked: (url: String, title: String) -> Unit,
) {
    val focusRequester = remember { FocusRequester() }
    // This tracks focus on the checkbox only, not on the link, and is read only when choosing the
    // prefix colour.
    var isFocused by remember { mutableStateOf(false) }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TvCheckbox(
            modifier = Modifier
                .focusRequester(focusRequester)
                .onFocusChanged { isFocused = it.isFocused },
            checked = checked,
            enabled = enabled,
            onCheckBoxClicked = onCheckBoxClicked,
        )

        HorizontalSpacer(8.dp)

        Text(
            text = stringResource(R.string.sign_up_screen_personal_agreement_prefix),
            color = when {
                // The disabled state wins over focus, so a focused but disabled checkbox still
                // gets grey_40.
                !enabled -> colorResource(color.grey_40)
                isFocused -> RenritecColor.white
                else -> RenritecColor.grey20
            },
            style = MaterialTheme.typography.h6.copy(
                fontWeight = FontWeight.Normal,
            ),
        )

        HorizontalSpacer(4.dp)

        val context = LocalContext.current

        // Keying on onLinkClicked and context keeps the same lambda across recompositions. The
        // title is read with context.getString because stringResource cannot be called inside a
        // plain lambda.
        val onLinkClickedCallback = remember(onLinkClicked, context) {
            {
                onLinkClicked(
                    LegalLink.PersonalData.urlLink,
                    context.getString(ru.renritec.rupassauth.common.R.string.rupassauth_common_terms_processing_of_personal_data_title)
                )
            }
        }
        TvLinkText(
            text = stringResource(R.string.sign_up_screen_personal_agreement_suffix),
            enabled = enabled,
            style = MaterialTheme.typography.h6.copy(
                fontWeight = FontWeight.Normal,
                baselineShift = BaselineShift(-0.05f),
            ),
            onLinkClicked = onLinkClickedCallback,
        )

        // The Unit key makes this run only once per entry into composition. It runs after
        // composition is applied, when focusRequester is already attached to the checkbox.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }
    }
}
