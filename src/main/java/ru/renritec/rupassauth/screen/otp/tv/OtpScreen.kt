/*
 * Renders a TV screen for entering a one-time code. OtpScreenRoute gets an OtpViewModel from Koin,
 * built from the navigation arguments, and OtpScreen collects that model's view state and draws
 * it. The left column shows the title, the subtitle, the code typed so far and either a submit
 * button or plain text. The right side shows either a progress spinner or a numeric keyboard. Key
 * presses and button clicks go back to the model as calls, and each new state redraws the screen,
 * so this composable keeps no input state of its own.
 */
package ru.renritec.rupassauth.screen.otp.tv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.requiredWidth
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import ru.renritec.rupassauth.common.login.AvailableLogins
import ru.renritec.rupassauth.screen.otp.api.OtpDestinationMode
import ru.renritec.rupassauth.screen.otp.api.OtpDestinationRouter
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.tv.R
import ru.renritec.uikit.tv.keyboard.utils.isBackspace
import ru.renritec.uikit.tv.theme.FontFamily
import ru.renritec.uikit.tv.views.ComposeTvButton
import ru.renritec.uikit.utils.collectAsStateWithLifecycle
import ru.renritec.uikit.view.spacer.VerticalSpacer

/**
 * With koinViewModel, these arguments feed the factory only when a new model is created. If a
 * model already exists for the same owner, it is returned as is, so later changes to these
 * arguments do not reach it. login and availableLoginsList default to null, and every argument is
 * forwarded unchanged.
 */
@Composable
fun OtpScreenRoute(
    login: String? = null,
    availableLoginsList: AvailableLogins? = null,
    router: OtpDestinationRouter,
    otpMode: OtpDestinationMode,
    timeLeftSeconds: Int?,
    blockingMessage: String?,
    isPromoAgreed: Boolean,
) {
    OtpScreen(
        koinViewModel<OtpViewModel> {
            // Koin passes these by position, so the order must match what OtpViewModel's
            // definition reads. login and blockingMessage are both String?, so swapping them would
            // still compile.
            parametersOf(login, availableLoginsList, router, otpMode, timeLeftSeconds, blockingMessage, isPromoAgreed)
        },
    )
}

/**
 * The route always passes the Koin-built model. The default viewModel() is used only when a caller
 * passes none.
 */
@Composable
internal fun OtpScreen(
    model: OtpViewModel = viewModel(),
) {
    // Delegating with by makes every read of viewState return the latest collected value, so each
    // state emission recomposes this function.
    val viewState by model.getViewState().collectAsStateWithLifecycle()

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = colorResource(id = R.color.main_black),
    ) {

        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // A width of 425dp minus the 50dp end padding leaves 375dp for content and a 50dp gap
            // before the keyboard or spinner.
            Column(
                modifier = Modifier
                    .width(425.dp)
                    .padding(end = 50.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                Text(
                    text = viewState.title,
                    style = MaterialTheme.typography.h4,
                    color = RenritecColor.grey20_0d7,
                    fontFamily = FontFamily.interFontFamily,
                    lineHeight = 36.sp,
                    textAlign = TextAlign.Center,
                )
                // Only the subtitle is capped, at two lines with an ellipsis. The title above can
                // wrap to any number of lines.
                Text(
                    text = viewState.subtitle,
                    style = MaterialTheme.typography.h6,
                    color = RenritecColor.grey20_0d7,
                    fontFamily = FontFamily.interFontFamily,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 24.sp,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )

                VerticalSpacer(height = 20.dp)

                // The required modifiers override the parent's constraints. The code field is
                // always exactly 250dp wide and at least 108dp tall, whether or not the error
                // message is shown.
                TvPincode(
                    modifier = Modifier
                        .requiredWidth(250.dp)
                        .requiredHeightIn(min = 108.dp),
                    code = viewState.otpCodeInput,
                    length = viewState.otpCodeLength,
                    showMessage = viewState.isError,
                    message = viewState.errorMessage,
                    trailingIcon = {},
                )

                VerticalSpacer(height = 6.dp)

                // Both branches draw submitButtonText at the same 44dp height, so the column keeps
                // its height when the button turns into plain text. isEnabled is fixed to true
                // because this branch runs only when submitButtonEnabled is true.
                if (viewState.submitButtonEnabled) {
                    ComposeTvButton(
                        modifier = Modifier.height(44.dp),
                        text = viewState.submitButtonText,
                        isEnabled = true,
                        onClick = {
                            model.onGetCodeButtonClicked()
                        },
                    )
                } else {
                    Text(
                        modifier = Modifier.height(44.dp),
                        text = viewState.submitButtonText,
                        style = MaterialTheme.typography.subtitle1,
                        color = RenritecColor.grey20_0d7,
                        fontFamily = FontFamily.interFontFamily,
                        lineHeight = 21.sp,
                        textAlign = TextAlign.Center,
                    )
                }
            }

            // The spinner Box uses the same 192dp width as the keyboard, so switching between them
            // does not move the left column. The Box's TopStart alignment is overridden by the
            // indicator's own Center alignment.
            if (viewState.isLoading) {
                Box(
                    modifier = Modifier.width(192.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(80.dp)
                            .align(Alignment.Center),
                        color = colorResource(id = R.color.blue),
                        strokeWidth = 8.dp,
                    )
                }
            } else {
                PincodeNumericKeyboard(
                    modifier = Modifier.width(192.dp),
                    isEnabled = viewState.otpCodeEnabled,
                    onKeyPress = { keyEvent, _ ->
                        if (keyEvent.isBackspace()) {
                            model.onBackspaceClicked()
                        } else {
                            model.onNumberClicked(keyEvent.text)
                        }
                    },
                )
            }
        }
    }
}
