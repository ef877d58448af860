/*
 * Shows a TV screen where the user builds a new password with an on-screen keyboard, sees whether
 * two password rules are met, and then proceeds or skips. The route resolves a
 * PasswordCreatorViewModelTv from Koin with the screen's arguments and hands it to the screen. The
 * screen renders only from the view model's state flow. Each key press builds the next password
 * string from that state and sends it back through onPasswordInputChanged. Show and hide password
 * is the one piece of state the screen keeps for itself.
 */
package ru.renritec.rupassauth.screen.password.creator.tv

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import ru.renritec.rupassauth.common.login.AvailableLogins
import ru.renritec.rupassauth.common.password.PasswordTextFieldTv
import ru.renritec.rupassauth.screen.password.creator.api.PasswordCreationMode
import ru.renritec.rupassauth.screen.password.creator.api.PasswordCreatorDestinationRouter
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.theme.spacing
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
import ru.renritec.rupassauth.common.R as AuthCommonR
import ru.renritec.rupassauth.screen.password.creator.core.R as CoreR
import ru.renritec.uikit.tv.R as UiKitTvR

@Composable
internal fun PasswordCreatorScreenRoute(
    login: String,
    logins: AvailableLogins?,
    screenMode: PasswordCreationMode,
    router: PasswordCreatorDestinationRouter,
) {
    // Koin passes these four values to the view model definition by position, so their order here
    // must match the order that definition reads them in.
    val viewModel = koinViewModel<PasswordCreatorViewModelTv> { parametersOf(login, logins, screenMode, router) }

    PasswordCreatorScreen(viewModel)
}

@Composable
internal fun PasswordCreatorScreen(viewModel: PasswordCreatorViewModelTv = viewModel()) {
    // Each new state emitted by the flow recomposes the screen, and every title, flag, message and
    // enabled state below is read from this single snapshot.
    val viewState by viewModel.viewStateFlowReadOnly.collectAsStateWithLifecycle()
    // Password visibility lives only in this composable, not in the view model. It starts hidden
    // and is changed only by the keyboard's show and hide keys.
    var showPassword by remember { mutableStateOf(false) }

    Surface(
        modifier = Modifier
            .fillMaxSize(),
        color = colorResource(UiKitTvR.color.main_black)
    ) {
        // Centred both ways, so the whole form sits in the middle of the screen whatever its
        // height.
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = viewState.screenTitle,
                color = RenritecColor.grey20,
                style = MaterialTheme.typography.h4,
                fontFamily = FontFamily.interFontFamily,
            )

            VerticalSpacer(height = 24.dp)

            // The field only displays the view state. Text reaches the view model through the
            // keyboard handler below, never by typing into this field.
            PasswordTextFieldTv(
                value = viewState.passwordInput,
                leadingIcon = {},
                isPasswordVisible = showPassword,
                isError = viewState.isInputWrong,
                errorText = viewState.inputErrorMessage,
                selection = TextRange(viewState.passwordInput.length),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(72.dp)
                    .focusProperties { canFocus = false },
                supportingModifier = Modifier
                    .width(320.dp)
                    .height(44.dp)
                    .align(Alignment.CenterHorizontally),
                textFieldModifier = Modifier.fillMaxWidth(),
                placeholderModifier = Modifier.fillMaxWidth(),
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
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    textColor = RenritecColor.white,
                    backgroundColor = colorResource(UiKitTvR.color.grey),
                    errorBorderColor = Color.Transparent,
                    errorLabelColor = RenritecColor.red,
                    placeholderColor = RenritecColor.grey20
                )
            )

            // Two rule indicators side by side within 370 dp. Each takes its flag from the view
            // state, so the screen applies no rule itself.
            Row(
                modifier = Modifier.width(370.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                VerificationCheckText(
                    text = stringResource(AuthCommonR.string.rupassauth_common_user_password_min_length),
                    isVerified = viewState.passwordInputHasMinCharCount
                )
                VerificationCheckText(
                    text = stringResource(R.string.rupassauth_common_user_password_letters),
                    isVerified = viewState.passwordInputHasSymbols
                )
            }

            VerticalSpacer(MaterialTheme.spacing.medium)

            // Keyboard
            KeyboardView(
                onKeyPress = { key, isUpperCase ->
                    when {
                        // Each key builds the full new value from viewState.passwordInput as of
                        // the last composition. For backspace, "ab" becomes "a" and an empty input
                        // stays "". The result goes in as both arguments.
                        key.isBackspace -> {
                            viewState.passwordInput
                                .takeIf { it.isNotEmpty() }
                                ?.dropLast(1)
                                .orEmpty()
                                .let { viewModel.onPasswordInputChanged(it, it) }
                        }

                        // Clear sends empty strings for both the password and its confirmation,
                        // whatever the current input length.
                        key.isClear -> {
                            viewModel.onPasswordInputChanged("", "")
                        }

                        // Show and hide change only the local flag, so the view model's state and
                        // its validation stay as they were.
                        key.isShowPassword -> {
                            showPassword = true
                        }

                        key.isHidePassword -> {
                            showPassword = false
                        }

                        else -> {
                            (viewState.passwordInput + key.handleCaseMode(isUpperCase)).let {
                                // Typed characters pass the new value as the confirmation too.
                                viewModel.onPasswordInputChanged(it, it)
                            }
                        }
                    }
                },
                isEnabled = !viewState.submitInProgress,
                isPasswordMode = true
            )

            VerticalSpacer(MaterialTheme.spacing.large)

            // While a submit is running, the keyboard and the skip button are disabled and the
            // proceed button is replaced by the spinner. No further input or second proceed press
            // can come from this screen until submitInProgress clears.
            if (viewState.submitInProgress) {
                CircularProgressIndicator(
                    modifier = Modifier.size(44.dp),
                    color = colorResource(UiKitTvR.color.blue),
                    strokeWidth = 4.dp
                )
            } else {
                // Proceed is enabled only when the view state reports isInputValid, and a click is
                // forwarded to the view model with no arguments.
                ComposeTvButton(
                    modifier = Modifier.height(44.dp),
                    textRes = R.string.password_creator_screen_proceed_button_text,
                    isEnabled = viewState.isInputValid,
                    onClick = viewModel::onSubmitButtonClicked
                )
            }

            VerticalSpacer(height = 24.dp)

            // Skip shares the submitInProgress gate with the keyboard but ignores isInputValid, so
            // it can be pressed with any input, including an empty one.
            ComposeTvButton(
                modifier = Modifier.height(36.dp),
                textRes = R.string.password_creator_screen_skip_button_text,
                isEnabled = !viewState.submitInProgress,
                isFocused = false,
                contentPadding = PaddingValues(horizontal = 16.dp),
                onClick = viewModel::onSkipButtonClicked
            )
        }
    }
}

/**
 * The text colour is read through labelColor with both enabled and error set to true, which
 * resolves to errorLabelColor. Green therefore means the rule is met and grey_40 means it is not.
 * The other colours passed do not affect the result. For example, with "abc1" as input, the letter
 * rule shows green and the minimum-length rule follows viewState.passwordInputHasMinCharCount.
 */
@Composable
private fun VerificationCheckText(
    modifier: Modifier = Modifier,
    text: String,
    isVerified: Boolean = false
) = Text(
    modifier = modifier
        .padding(
            top = 4.dp
        ),
    text = buildAnnotatedString {
        // This id must match the key in the inlineContent map below. That match is what places the
        // icon in front of the rule text.
        appendInlineContent("leadingIconId")
        // A space after the icon placeholder keeps the icon from touching the first letter of the
        // rule text.
        append(" ")
        // Only the rule text gets the subtitle2 span style. The icon placeholder is sized
        // separately by its 20 sp Placeholder.
        withStyle(
            MaterialTheme.typography.subtitle2.copy(
                fontWeight = FontWeight.Normal
            ).toSpanStyle()
        ) {
            append(text)
        }
    },
    inlineContent = mapOf(
        "leadingIconId" to
                InlineTextContent(
                    Placeholder(
                        width = 20.sp,
                        height = 20.sp,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.TextTop
                    )
                ) {
                    // With tint set to Color.Unspecified, the drawable keeps its own colours
                    // instead of taking the content colour.
                    Icon(
                        painter = painterResource(
                            if (isVerified) {
                                // The icon follows the same isVerified flag as the text colour, so
                                // the icon and the text always change state together.
                                R.drawable.ic_password_verified
                            } else {
                                R.drawable.ic_password_not_verified
                            }
                        ),
                        contentDescription = null,
                        tint = Color.Unspecified
                    )
                }
    ),
    color = TextFieldDefaults.outlinedTextFieldColors(
        textColor = RenritecColor.white,
        backgroundColor = colorResource(UiKitTvR.color.grey),
        errorBorderColor = Color.Transparent,
        errorLabelColor = if (isVerified) {
            Color(0xFF72C34B)
        } else {
            // The unmet colour is read from a resource, while the met colour is the literal above.
            // Changing either one changes only the text colour, not the icon.
            colorResource(UiKitTvR.color.grey_40)
        },
        placeholderColor = RenritecColor.grey20
    ).labelColor(
        enabled = true,
        error = true,
        interactionSource = remember { MutableInteractionSource() },
    ).value,
    textAlign = TextAlign.Center,
)
