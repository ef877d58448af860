/*
 * Renders a TV password-entry screen where all typing goes through an on-screen keyboard instead
 * of the text field itself. PasswordScreenRoute gets a PasswordScreenViewModelTv from Koin and
 * hands it to PasswordScreen. PasswordScreen reads a view state flow from that view model. Key
 * presses are turned into a full new password string and sent back through onPasswordInputChanged,
 * so the displayed value always comes from the view state. Only the show/hide password flag is
 * kept locally in the composable. The submit, restore and OTP buttons forward clicks to the view
 * model.
 */
package ru.renritec.rupassauth.screen.password.tv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import ru.renritec.rupassauth.common.password.PasswordTextFieldTv
import ru.renritec.rupassauth.screen.password.PasswordScreenViewModelTv
import ru.renritec.rupassauth.screen.password.api.PasswordDestinationRouter
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.theme.spacing
import ru.renritec.uikit.tv.R as UikitR
import ru.renritec.uikit.tv.keyboard.utils.handleCaseMode
import ru.renritec.uikit.tv.keyboard.utils.isBackspace
import ru.renritec.uikit.tv.keyboard.utils.isClear
import ru.renritec.uikit.tv.keyboard.utils.isHidePassword
import ru.renritec.uikit.tv.keyboard.utils.isShowPassword
import ru.renritec.uikit.tv.keyboard.view.KeyboardView
import ru.renritec.uikit.tv.theme.FontFamily
import ru.renritec.uikit.tv.views.ComposeTvButton
import ru.renritec.uikit.utils.collectAsStateWithLifecycle
import ru.renritec.uikit.view.spacer.VerticalSpacer

/**
 * Entry point for navigation; it only resolves the view model with the route arguments and
 * delegates all drawing to PasswordScreen.
 */
@Composable
internal fun PasswordScreenRoute(
    login: String,
    isOtpSupported: Boolean,
    destinationRouter: PasswordDestinationRouter
) {
    // Koin passes these parameters by position, so login, isOtpSupported and the router must keep
    // the order the view model is declared with.
    val viewModel = koinViewModel<PasswordScreenViewModelTv> { parametersOf(login, isOtpSupported, destinationRouter) }
    PasswordScreen(viewModel = viewModel)
}

/**
 * When called with no argument, the view model comes from the androidx viewModel() lookup rather
 * than from Koin with login parameters, so the route above is the path that supplies them.
 */
@Composable
internal fun PasswordScreen(
    viewModel: PasswordScreenViewModelTv = viewModel()
) {
    // Collected with lifecycle awareness; each new view state recomposes the screen, including the
    // field value, error text, loading flag and OTP row.
    val passwordViewState by viewModel.viewStateFlow.collectAsStateWithLifecycle()
    // Held only in composition, not in the view model, so visibility starts hidden and resets
    // whenever this screen leaves composition.
    var isPasswordVisible by remember { mutableStateOf(false) }

    Surface(
        color = colorResource(id = UikitR.color.main_black),
        modifier = Modifier.fillMaxSize()
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            Text(
                text = passwordViewState.screenTitle,
                color = RenritecColor.grey20,
                fontFamily = FontFamily.interFontFamily,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h5
            )
            VerticalSpacer(24.dp)
            // The field is display-only: with focus disabled, D-pad focus stays on the keyboard
            // and buttons. The caret is pinned to the end of the current input, which matches the
            // keyboard only ever appending or dropping the last character.
            PasswordTextFieldTv(
                modifier = Modifier
                    .width(320.dp)
                    .height(72.dp)
                    // запрет фокуса на компоненте
                    .focusProperties { this.canFocus = false },
                supportingModifier = Modifier
                    .height(44.dp),
                textFieldModifier = Modifier
                    .fillMaxWidth(),
                placeholderModifier = Modifier
                    .fillMaxWidth(),
                value = passwordViewState.passwordInput,
                selection = TextRange(passwordViewState.passwordInput.length),
                textStyle = MaterialTheme.typography.h6.copy(
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily.interFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp
                ),
                labelTextStyle = MaterialTheme.typography.h6.copy(
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily.interFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp
                ),
                errorTextStyle = MaterialTheme.typography.caption,
                isError = passwordViewState.isError,
                errorText = passwordViewState.errorMessage,
                leadingIcon = {},
                isPasswordVisible = isPasswordVisible,
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    textColor = RenritecColor.white,
                    backgroundColor = colorResource(id = UikitR.color.grey),
                    placeholderColor = RenritecColor.grey20,
                    errorBorderColor = Color.Transparent,
                    errorLabelColor = RenritecColor.red
                )
            )
            VerticalSpacer(MaterialTheme.spacing.small)
            // Disabled while loading, so the password cannot change while a submission is in
            // progress. Each branch builds the new value from the passwordInput of the latest
            // collected state.
            KeyboardView(
                isNumericsExtended = true,
                isEnabled = !passwordViewState.isLoading
            ) { key, isUpperCase ->
                if (isBackspace(code = key)) {
                    // Removes the last character, for example "abc" becomes "ab"; an empty input
                    // stays empty instead of being shortened further.
                    viewModel.onPasswordInputChanged(
                        passwordViewState.passwordInput.takeIf { it.isNotEmpty() }?.dropLast(1) ?: ""
                    )
                } else if (isClear(code = key)) {
                    // Clears the whole input in one step through the same view model entry point
                    // as typing.
                    viewModel.onPasswordInputChanged("")
                } else if (isShowPassword(code = key)) {
                    // Show and hide keys only flip the local flag passed to the field; the view
                    // model is not notified and the input is unchanged.
                    isPasswordVisible = true
                } else if (isHidePassword(code = key)) {
                    isPasswordVisible = false
                } else {
                    // Any other key is treated as a character: handleCaseMode turns the key code
                    // into text using the keyboard's current case, and the result is appended to
                    // the existing input.
                    viewModel.onPasswordInputChanged(
                        passwordViewState.passwordInput +
                                handleCaseMode(code = key, isUpperCase)
                    )
                }
            }
            VerticalSpacer(MaterialTheme.spacing.large)
            // While loading, a 44dp spinner takes the place of the 44dp submit button, so the OTP
            // row below keeps its position.
            if (passwordViewState.isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(44.dp),
                    color = colorResource(id = UikitR.color.blue),
                    strokeWidth = 4.dp
                )
            } else {
                // Whether the button is enabled comes entirely from the view state's
                // submitButtonEnabled flag, not from the input length computed here.
                ComposeTvButton(
                    modifier = Modifier.height(44.dp),
                    textRes = R.string.password_screen_proceed_button_text,
                    isEnabled = passwordViewState.submitButtonEnabled,
                    onClick = viewModel::onSubmitButtonClicked
                )
            }
            // The row's visibility follows the view state's isOtpSupported, not the route argument
            // directly, so it reflects whatever the view model exposes.
            if (passwordViewState.isOtpSupported) {
                VerticalSpacer(24.dp)
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Like the OTP button next to it, this has no background and is disabled
                    // during loading, so neither flow can start while a submission is running.
                    ComposeTvButton(
                        modifier = Modifier.height(36.dp),
                        textRes = R.string.password_screen_reset_password_button_text,
                        isEnabled = !passwordViewState.isLoading,
                        hasBackground = false,
                        contentPadding = PaddingValues(16.dp, 0.dp),
                        onClick = viewModel::onRestorePasswordClicked
                    )
                    // Opens the one-time-code sign-in flow through the view model, which decides
                    // where to navigate.
                    ComposeTvButton(
                        modifier = Modifier.height(36.dp),
                        textRes = R.string.password_screen_otp_login_button_text,
                        isEnabled = !passwordViewState.isLoading,
                        hasBackground = false,
                        contentPadding = PaddingValues(16.dp, 0.dp),
                        onClick = viewModel::onOtpSignInClicked
                    )
                }
            }
        }
    }
}
