/*
 * A TV sign-in screen built with Compose that shows a QR code, step-by-step instructions and
 * navigation buttons. QrScreenRoute gets a QrViewModel from Koin, built from the router, source
 * title and code, and start destination, and passes it to QrScreen. QrScreen collects the view
 * model's state with the lifecycle, so every new state recomposes the screen: the QR image,
 * visible URL, activation code, remaining time and loading indicator all come from that state.
 * Layout, title size, background and the bottom button's action all depend on
 * viewModel.isFullscreenAuthorizationFragment(). Once the screen enters composition, focus moves
 * to the phone sign-in button.
 */
package ru.renritec.rupassauth.screen.qr.tv

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import ru.renritec.rupassauth.api.StartDestination
import ru.renritec.rupassauth.common.utils.observeOnLifecycle
import ru.renritec.rupassauth.screen.qr.api.QrDestinationRouter
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.tv.R as UikitR
import ru.renritec.uikit.tv.texts.AppVersionText
import ru.renritec.uikit.tv.theme.FontFamily
import ru.renritec.uikit.tv.utils.rememberQrBitmapPainter
import ru.renritec.uikit.tv.views.ComposeTvButton
import ru.renritec.uikit.utils.collectAsStateWithLifecycle
import ru.renritec.uikit.utils.conditional
import ru.renritec.uikit.view.progress.SimpleCircularProgressIndicator
import ru.renritec.uikit.view.spacer.HorizontalSpacer
import ru.renritec.uikit.view.spacer.VerticalSpacer

@Composable
internal fun QrScreenRoute(
    router: QrDestinationRouter,
    sourceTitle: String?,
    sourceCode: String?,
    startDestination: StartDestination,
) {
    // parametersOf passes its values by position, so the QrViewModel definition in Koin must read
    // them in this same order: router, sourceTitle, sourceCode, startDestination.
    val viewModel = koinViewModel<QrViewModel>() {
        parametersOf(router, sourceTitle, sourceCode, startDestination)
    }
    QrScreen(viewModel = viewModel)
}

@Composable
private fun QrScreen(
    viewModel: QrViewModel = viewModel()
) {
    val state by viewModel.getViewState().collectAsStateWithLifecycle()
    // Remembered so that the LaunchedEffect below and the phone sign-in button in QrScreenText
    // hold the same FocusRequester across recompositions.
    val focusRequester = remember {
        FocusRequester()
    }

    // Built once, because remember has no keys: a later change in
    // isFullscreenAuthorizationFragment() would not update it. In fullscreen mode the button is
    // centered, 145dp wide and calls closeQrScreenFragment. Otherwise it is end-aligned, 250dp
    // wide and opens the terms.
    val bottomButtonConfig = remember {
        if (viewModel.isFullscreenAuthorizationFragment()) {
            QrBottomButtonConfig(
                Alignment.BottomCenter,
                145.dp,
                UikitR.string.will_auth_later,
                viewModel::closeQrScreenFragment
            )
        } else {
            QrBottomButtonConfig(
                Alignment.BottomEnd,
                250.dp,
                UikitR.string.auth_methods_user_agreement,
                viewModel::navigateToTerms
            )
        }
    }

    // Called directly in the composable body, so it runs again on every recomposition of QrScreen.
    viewModel.observeOnLifecycle()

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = colorResource(id = UikitR.color.main_black)
    ) {

        // The block is applied only in fullscreen mode, where a background image fills the screen.
        // Otherwise the Box gets an empty modifier and sits on the black Surface.
        val backgroundModifier = Modifier
            .conditional(viewModel.isFullscreenAuthorizationFragment()) {
                fillMaxSize()
                    .paint(painterResource(R.drawable.bg_qr_screen))
            }
        Box(
            modifier = backgroundModifier,
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.fillMaxSize().padding(start = 40.dp)
            ) {
                VerticalSpacer(30.dp)
                // Uses sourceTitle when it is non-null, otherwise the default qr_sign_in_profile
                // string, so the value is always display text.
                val titleResId =
                    viewModel.sourceTitle ?: stringResource(id = R.string.qr_sign_in_profile)
                // The title is smaller in fullscreen mode, 25sp against 34sp.
                Text(
                    text = titleResId,
                    color = RenritecColor.white,
                    fontSize = if (viewModel.isFullscreenAuthorizationFragment()) 25.sp else 34.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily.interFontFamily
                )
                VerticalSpacer(30.dp)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The border is 320dp and the QR image is 280dp, and both are centered in
                        // the same Box. This leaves a 20dp frame on each side around the code.
                        Image(
                            painter = painterResource(UikitR.drawable.qr_code_border),
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(320.dp)
                        )
                        // The bitmap is generated at 360dp with 1dp padding. FillBounds then
                        // scales it into the 280dp box, which is clipped to 25dp rounded corners.
                        // onQrGenerated reports back to the view model once a bitmap is produced
                        // for the current qrGenerationUrl.
                        Image(
                            painter = rememberQrBitmapPainter(
                                content = state.qrGenerationUrl,
                                size = 360.dp,
                                padding = 1.dp,
                                onQrGenerated = { viewModel.onQrGenerated() }
                            ),
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(280.dp)
                                .clip(RoundedCornerShape(25.dp)),
                            contentScale = ContentScale.FillBounds
                        )
                    }
                    HorizontalSpacer(50.dp)
                    // The arguments are positional and must follow QrScreenText's parameter order:
                    // visibleUrl is qrUrl, activationCode is qrCode. The focusRequester is handed
                    // down so the sign-in button receives the initial focus.
                    QrScreenText(
                        state.visibleUrl,
                        state.activationCode,
                        state.remainingTime,
                        focusRequester,
                        viewModel::navigateToPhoneSignIn
                    )
                }
                VerticalSpacer(50.dp)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // In fullscreen mode this is the only weighted child, so it spans the whole
                    // row and BottomCenter centers the button. Otherwise it shares the width
                    // equally with the version box, and the 30dp spacer sits between them.
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = bottomButtonConfig.alignment
                    ) {
                        ComposeTvButton(
                            modifier = Modifier.size(bottomButtonConfig.width, 40.dp),
                            textRes = bottomButtonConfig.textRes,
                            true,
                            false,
                            contentPadding = PaddingValues(start = 0.dp),
                            textModifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Center,
                            onClick = bottomButtonConfig.onClick
                        )
                    }
                    // The app version and its half of the bottom row appear only outside
                    // fullscreen mode.
                    if (!viewModel.isFullscreenAuthorizationFragment()) {
                        HorizontalSpacer(30.dp)
                        Box(
                            modifier = Modifier.weight(1f),
                            contentAlignment = Alignment.TopStart
                        ) {
                            AppVersionText(
                                viewModel.getAppVersion(),
                                RenritecColor.grey60
                            )
                        }
                    }
                }
            }

            // Keyed on Unit, so it runs once when QrScreen enters composition. It runs after the
            // composition is applied, so the focusRequester modifier on the sign-in button is
            // already attached when focus is requested.
            LaunchedEffect(Unit) {
                focusRequester.requestFocus()
            }

            // Declared last in the Box, so it is drawn above the QR content. Whether it shows
            // depends only on state.isLoading.
            SimpleCircularProgressIndicator(
                visible = state.isLoading,
                backgroundColor = colorResource(id = UikitR.color.main_black),
                color = colorResource(id = UikitR.color.blue),
                strokeWidth = 6.dp,
                size = 80.dp
            )
        }
    }
}

/**
 * Draws a step marker: the number centered in a 24dp grey circle. Steps 1 and 2 use it.
 */
@Composable
private fun NumberWithCircularBackground(number: Int) {
    Box(
        modifier = Modifier
            .size(24.dp)
            .background(
                color = RenritecColor.brightGray,
                shape = CircleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = number.toString(),
            color = RenritecColor.white,
            fontSize = 14.sp
        )
    }
}

/**
 * Draws step 1: the marker, a subtitle, and the URL underlined below it. The URL is
 * state.visibleUrl, passed through QrScreenText.
 */
@Composable
private fun FirstText(visibleUrl: String) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        NumberWithCircularBackground(1)
        HorizontalSpacer(10.dp)
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.qr_sign_in_first_subtitle),
                color = RenritecColor.white,
                fontFamily = FontFamily.interFontFamily,
                style = MaterialTheme.typography.subtitle1
            )
            Text(
                text = visibleUrl,
                color = RenritecColor.white,
                fontFamily = FontFamily.interFontFamily,
                textDecoration = TextDecoration.Underline,
                style = MaterialTheme.typography.subtitle1
            )
        }
    }
}

/**
 * Lays out the two instruction steps, then a 290 by 50dp phone sign-in button. focusRequester is
 * attached to that button, so the caller controls when it takes focus. onPhoneAuthClick runs when
 * the button is pressed.
 */
@Composable
fun QrScreenText(
    qrUrl: String,
    qrCode: String,
    remainingTime: String,
    focusRequester: FocusRequester,
    onPhoneAuthClick: () -> Unit
) {
    Column(
        horizontalAlignment = Alignment.Start
    ) {
        FirstText(qrUrl)
        VerticalSpacer(20.dp)
        SecText(qrCode, remainingTime)
        VerticalSpacer(30.dp)
        ComposeTvButton(
            modifier = Modifier
                .width(290.dp)
                .height(50.dp)
                .focusRequester(focusRequester),
            textRes = R.string.qr_sign_in_title,
            true,
            contentPadding = PaddingValues(start = 0.dp),
            textModifier = Modifier.fillMaxWidth().padding(start = 0.dp),
            textAlign = TextAlign.Center,
            onClick = onPhoneAuthClick
        )
    }

}

/**
 * Draws step 2: the marker, a subtitle, the activation code and the remaining-time line.
 */
@Composable
private fun SecText(
    qrCode: String,
    remainingTime: String
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        NumberWithCircularBackground(2)
        HorizontalSpacer(10.dp)
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.qr_sign_in_third_subtitle),
                color = RenritecColor.white,
                fontFamily = FontFamily.interFontFamily,
                style = MaterialTheme.typography.subtitle1
            )
            // The code is drawn in h3 with 12sp letter spacing, which spreads its characters
            // apart.
            Text(
                text = qrCode,
                color = RenritecColor.white,
                fontFamily = FontFamily.interFontFamily,
                letterSpacing = 12.sp,
                style = MaterialTheme.typography.h3
            )
            // remainingTime is passed to stringResource as a format argument, so the
            // qr_time_remain resource must contain a matching placeholder to show it.
            Text(
                text = stringResource(id = R.string.qr_time_remain, remainingTime),
                color = RenritecColor.grey60,
            )
        }
    }
}
