/*
 * Draws the TV sign-up screen from the view state stream of a TvSignUpViewModel. SignUpScreenRoute
 * builds the view model through Koin with the screen id and router, then hands it to SignUpScreen.
 * Each user action is forwarded to the view model, and each new state it emits recomposes the
 * screen. While the state reports loading, the checkboxes and links are disabled and the submit
 * button is replaced by a progress indicator.
 */
package ru.renritec.rupassauth.screen.signup.tv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.androidx.compose.koinViewModel
import ru.renritec.rupassauth.common.login.RuPassLoginInputViewState
import ru.renritec.rupassauth.common.utils.toHumanPhoneNumber
import ru.renritec.rupassauth.screen.signup.api.SignUpDestinationRouter
import ru.renritec.rupassauth.screen.signup.tv.view.TvCheckBoxWithPromoAgreement
import ru.renritec.rupassauth.screen.signup.tv.view.TvCheckboxWithPersonalDataTerm
import ru.renritec.rupassauth.screen.signup.tv.view.TvTextWithTermsAndPrivacyPolicy
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.tv.R.color as UiColor
import ru.renritec.uikit.tv.theme.FontFamily
import ru.renritec.uikit.tv.views.ComposeTvButton
import ru.renritec.uikit.utils.collectAsStateWithLifecycle
import ru.renritec.uikit.view.spacer.VerticalSpacer

@Composable
internal fun SignUpScreenRoute(
    screenId: String? = null,
    router: SignUpDestinationRouter
) {
    // A null screenId is turned into an empty string, so the view model gets a non-null id;
    // parametersOf hands the id and router to Koin as construction parameters, in that order.
    val vm: TvSignUpViewModel = koinViewModel { parametersOf(screenId.orEmpty(), router) }
    SignUpScreen(vm)
}

@Composable
fun SignUpScreen(
    model: TvSignUpViewModel = viewModel(),
) {
    // Delegating with by makes viewState read the latest emitted value, so every emission
    // recomposes the layout below.
    val viewState: RuPassLoginInputViewState by model.getViewState().collectAsStateWithLifecycle()
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = colorResource(id = UiColor.main_black),
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {

            Text(
                text = stringResource(id = R.string.sign_up_screen_title),
                color = RenritecColor.grey20,
                fontFamily = FontFamily.interFontFamily,
                style = MaterialTheme.typography.h4,
            )

            Text(
                text = viewState.loginText.toHumanPhoneNumber(),
                color = RenritecColor.grey20,
                fontFamily = FontFamily.interFontFamily,
                style = MaterialTheme.typography.h6.copy(fontWeight = FontWeight.Normal),
            )

            VerticalSpacer(height = 32.dp)

            Column(
                modifier = Modifier.width(620.dp),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                TvCheckboxWithPersonalDataTerm(
                    checked = viewState.isUserAgree,
                    enabled = !viewState.isLoading,
                    onCheckBoxClicked = { model.onUserAgreementChanged(!viewState.isUserAgree) },
                    onLinkClicked = model::onLinkClicked,
                )

                VerticalSpacer(height = 20.dp)

                TvCheckBoxWithPromoAgreement(
                    checked = viewState.isPromoAgree,
                    enabled = !viewState.isLoading,
                    onCheckBoxClicked = { model.onPromoAgreementChanged(!viewState.isPromoAgree) },
                )
            }

            VerticalSpacer(height = 32.dp)

            // The spinner keeps the button's 44dp height, so content below keeps its vertical
            // position when loading starts or ends.
            if (viewState.isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(44.dp),
                    color = colorResource(id = UiColor.blue),
                    strokeWidth = 4.dp
                )
            } else {
                ComposeTvButton(
                    modifier = Modifier.height(44.dp),
                    textRes = R.string.sign_up_screen_proceed_button_text,
                    isEnabled = viewState.submitButtonEnabled,
                    onClick = { model.onSubmitButtonClicked() },
                )
            }

            VerticalSpacer(height = 50.dp)

            // Both footer links share the same onLinkClicked handler as the personal-data link
            // above.
            TvTextWithTermsAndPrivacyPolicy(
                isEnabled = !viewState.isLoading,
                onTermsOfUseClicked = model::onLinkClicked,
                onPrivacyPolicyClicked = model::onLinkClicked
            )
        }
    }
}
