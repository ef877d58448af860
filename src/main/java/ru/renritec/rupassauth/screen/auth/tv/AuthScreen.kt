/*
 * Renders a TV sign-in screen where the login is typed only through an on-screen keyboard and sent
 * with a button. AuthScreenRoute gets a SignInViewModel from Koin and passes it to AuthScreen.
 * AuthScreen reads RuPassLoginInputViewState from that view model. Each key press builds a new
 * login string from the current state and sends it back through onLoginInputChanged, so the text
 * field only shows what the view model last emitted. A remembered firstEnteredDigit keeps the
 * phone prefix typed at the start, and each reformatting call uses it.
 */
package ru.renritec.rupassauth.screen.auth.tv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import ru.renritec.rupassauth.common.login.RuPassLoginInputViewState
import ru.renritec.rupassauth.common.login.view.PhoneNumberVisualTransformation
import ru.renritec.rupassauth.common.utils.observeOnLifecycle
import ru.renritec.rupassauth.common.utils.isRussianPhoneCodeDigit
import ru.renritec.rupassauth.common.utils.reformatPhoneCodeAndEmailIfNeeded
import ru.renritec.rupassauth.screen.auth.api.AuthDestinationRouter
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.theme.spacing
import ru.renritec.uikit.tv.keyboard.domain.SpecialCharactersKey
import ru.renritec.uikit.tv.keyboard.utils.handleCaseMode
import ru.renritec.uikit.tv.keyboard.utils.isBackspace
import ru.renritec.uikit.tv.keyboard.utils.isPlus
import ru.renritec.uikit.tv.keyboard.view.KeyboardView
import ru.renritec.uikit.tv.theme.FontFamily
import ru.renritec.uikit.tv.views.ComposeTvButton
import ru.renritec.uikit.tv.views.TextFieldTv
import ru.renritec.uikit.utils.collectAsStateWithLifecycle
import ru.renritec.uikit.view.spacer.VerticalSpacer
import ru.renritec.rupassauth.common.R as CommonR
import ru.renritec.uikit.tv.R as TvR

@Composable
fun AuthScreenRoute(
    login: String? = null,
    flag: Boolean = false,
    router: AuthDestinationRouter,
) {
    // The parameters go to Koin in the order login, flag, router, so the SignInViewModel
    // definition must take them in that same order.
    AuthScreen(
        koinViewModel<SignInViewModel>(parameters = { parametersOf(login, flag, router) })
    )
}

@Composable
fun AuthScreen(
    viewModel: SignInViewModel = viewModel()
) {
    // Collecting with the lifecycle means every new state causes a recomposition, and the keyboard
    // callback always reads the latest emitted loginText.
    val viewState: RuPassLoginInputViewState by viewModel.getViewState().collectAsStateWithLifecycle()
    // Phone code prefix entered at the start of the input, used to reformat the login text
    var firstEnteredDigit by remember {
        mutableStateOf("")
    }
    viewModel.observeOnLifecycle()
    Surface(
        Modifier.fillMaxSize(),
        color = colorResource(TvR.color.main_black),
    ) {
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(stringResource(R.string.auth_screen_title), color = RenritecColor.grey20, fontFamily = FontFamily.interFontFamily, style = MaterialTheme.typography.h4)
            VerticalSpacer(MaterialTheme.spacing.large)
            // The outer modifier sets canFocus to false, so remote focus cannot land on the field
            // and text changes only through KeyboardView. The selection is set to the end of
            // loginText, so the cursor follows the last character. PhoneNumberVisualTransformation
            // changes only how the text is displayed, not the loginText sent to the view model.
            TextFieldTv(
                Modifier.fillMaxWidth().height(72.dp).focusProperties {
                    canFocus = false
                },
                Modifier.width(320.dp).height(44.dp).align(Alignment.CenterHorizontally),
                Modifier.fillMaxWidth(),
                Modifier.fillMaxWidth(),
                viewState.loginText,
                androidx.compose.ui.text.TextRange(viewState.loginText.length),
                MaterialTheme.typography.h6.copy(
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily.interFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp
                ),
                stringResource(CommonR.string.rupassauth_common_user_input_field_label),
                MaterialTheme.typography.h6.copy(
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily.interFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp
                ),
                MaterialTheme.typography.caption,
                visualTransformation = PhoneNumberVisualTransformation(),
                leadingIcon = {},
                isError = viewState.isTextFieldError,
                errorMessage = viewState.textFieldErrorMessage,
                colors = TextFieldDefaults.outlinedTextFieldColors(textColor = RenritecColor.white, backgroundColor = colorResource(id = TvR.color.grey), errorBorderColor = Color.Transparent, errorLabelColor = RenritecColor.red, placeholderColor = RenritecColor.grey20),
            )
            VerticalSpacer(MaterialTheme.spacing.small)
            // Keys are disabled while a request is loading. Backspace and every other key both end
            // up calling onLoginInputChanged with the new string.
            KeyboardView(
                isEnabled = !viewState.isLoading,
                isShowActions = true,
                onKeyPress = { key, isUpperCase ->
                    val text = when {
                        // Backspace on an empty login gives "" without calling dropLast. Otherwise
                        // the text loses its last character and is reformatted against the stored
                        // prefix.
                        key.isBackspace() -> {
                            if (viewState.loginText.isNotEmpty()) viewState.loginText.dropLast(1)
                                .reformatPhoneCodeAndEmailIfNeeded(firstEnteredDigit)
                            else ""
                        }

                        else -> {
                            // The prefix is set before reformatting, so the new value is used for
                            // this same key press. The order of the checks matters. The third
                            // check needs loginText to be exactly the Plus key text, which is
                            // non-empty, so it must come before the generic non-empty check.
                            // Example: an empty login plus "+" stores "+". Then a digit d that
                            // passes isRussianPhoneCodeDigit, typed after "+", stores "+d".
                            firstEnteredDigit = when {
                                viewState.loginText.isEmpty() && key.isPlus() -> key.handleCaseMode(isUpperCase)
                                viewState.loginText.isEmpty() && key.text.isRussianPhoneCodeDigit() -> key.handleCaseMode(isUpperCase)
                                viewState.loginText == SpecialCharactersKey.Plus.text && key.text.isRussianPhoneCodeDigit() -> firstEnteredDigit + key.handleCaseMode(isUpperCase)
                                // Once the login has text and no earlier check matched, the stored
                                // prefix stays as it is. An empty login with any other key resets
                                // it to "".
                                viewState.loginText.isNotEmpty() -> firstEnteredDigit
                                else -> ""
                            }
                            (viewState.loginText + key.handleCaseMode(isUpperCase)).reformatPhoneCodeAndEmailIfNeeded(firstEnteredDigit)
                        }
                    }
                    viewModel.onLoginInputChanged(text)
                },
            )
            VerticalSpacer(MaterialTheme.spacing.large)
            // While loading, the spinner takes the place of the button, so submit cannot be
            // pressed again until the state stops loading.
            if (viewState.isLoading) {
                CircularProgressIndicator(modifier = Modifier.size(44.dp), color = colorResource(TvR.color.blue), strokeWidth = 4.dp)
            } else {
                // Whether the button is enabled comes from submitButtonEnabled. The click passes
                // no text, because the view model already holds the login from
                // onLoginInputChanged.
                ComposeTvButton(
                    Modifier.height(44.dp),
                    R.string.auth_screen_proceed_button_text,
                    viewState.submitButtonEnabled
                ) {
                    viewModel.onSubmitButtonClicked()
                }
            }
        }
    }
}
