/*
 * Renders the sign-up legal notice for a TV screen: an agreement sentence sits above a row that
 * mixes plain text with two links, one for the terms of use and one for the privacy policy. Each
 * link click passes its callback a URL taken from LegalLink and a toolbar title, so the caller
 * decides how the page is opened. One isEnabled flag sets the grey of the plain text and is passed
 * to both links.
 */
package ru.renritec.rupassauth.screen.signup.tv.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import ru.renritec.rupassauth.common.legallinks.LegalLink
import ru.renritec.rupassauth.screen.signup.tv.R
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.tv.R as uikitR
import ru.renritec.uikit.tv.views.TvLinkText
import ru.renritec.uikit.view.spacer.HorizontalSpacer

@Composable
fun TvTextWithTermsAndPrivacyPolicy(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    onTermsOfUseClicked: (url: String, toolbarTitle: String) -> Unit,
    onPrivacyPolicyClicked: (url: String, toolbarTitle: String) -> Unit
) {
    // The context is captured during composition because the click lambdas run outside it, where
    // stringResource cannot be called, so the toolbar titles are read with getString only when a
    // link is clicked.
    val context = LocalContext.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val agreement = stringResource(id = R.string.sign_up_screen_terms_agreement)
        // Disabled text uses the grey_40 resource and enabled text uses RenritecColor.grey20; the
        // same rule repeats on all three plain texts and should stay in step with the isEnable
        // flag on the links.
        Text(
            text = agreement,
            color = if (isEnabled.not()) colorResource(id = uikitR.color.grey_40) else RenritecColor.grey20,
            style = MaterialTheme.typography.subtitle1,
        )
        // Child order builds the sentence left to right: terms prefix, terms link, privacy prefix,
        // privacy link, with a 4 dp spacer between neighbours.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = stringResource(id = R.string.sign_up_screen_terms_prefix),
                color = if (isEnabled.not()) colorResource(id = uikitR.color.grey_40) else RenritecColor.grey20,
                style = MaterialTheme.typography.subtitle1,
            )
            HorizontalSpacer(width = 4.dp)

            // The link gets the same isEnabled value that picks the grey of the surrounding plain
            // texts.
            TvLinkText(
                text = stringResource(id = R.string.sign_up_screen_terms),
                enabled = isEnabled,
                style = MaterialTheme.typography.subtitle1,
            ) {
                // The terms link sends LegalLink.Conditions.urlLink with the shared terms-of-use
                // title.
                onTermsOfUseClicked(
                    LegalLink.Conditions.urlLink,
                    context.getString(ru.renritec.rupassauth.common.R.string.rupassauth_common_terms_of_use_title)
                )
            }

            HorizontalSpacer(width = 4.dp)
            Text(
                text = stringResource(id = R.string.sign_up_screen_privacy_policy_prefix),
                color = if (isEnabled.not()) colorResource(id = uikitR.color.grey_40) else RenritecColor.grey20,
                style = MaterialTheme.typography.subtitle1,
            )
            HorizontalSpacer(width = 4.dp)
            TvLinkText(
                text = stringResource(id = R.string.sign_up_screen_privacy_policy),
                enabled = isEnabled,
                style = MaterialTheme.typography.subtitle1,
            ) {
                // The privacy link sends LegalLink.Confidential.urlLink with the shared
                // privacy-policy title, in the same (url, toolbarTitle) order as the terms
                // callback.
                onPrivacyPolicyClicked(
                    LegalLink.Confidential.urlLink,
                    context.getString(ru.renritec.rupassauth.common.R.string.rupassauth_common_terms_privacy_policy_title)
                )
            }
        }
    }
}
