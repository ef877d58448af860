/*
 * Builds a TV screen for agreement texts: a left column of four focusable buttons and a right pane
 * that shows a spinner, a QR code for legal information, or an HTML text view for the other
 * agreement types. TermsScreenRoute gets TermsViewModelTv from Koin with the initial agreement
 * type and hands it to TermsScreen. TermsScreen collects the view model's state and passes the
 * current type, the loading flag and the QR string down to both panes. Button clicks go to
 * view-model methods, and the new state then swaps the right pane. One set of four FocusRequesters
 * is shared by both panes, so the HTML view can send focus back to the matching menu button.
 */
package ru.renritec.rupassauth.screen.terms.tv

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import ru.renritec.multiplatform.shared.analytics.scrolltracker.interfaces.ScrolledPercent
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.tv.theme.FontFamily
import ru.renritec.uikit.tv.utils.rememberQrBitmapPainter
import ru.renritec.uikit.tv.views.ComposeTvButton
import ru.renritec.uikit.utils.collectAsStateWithLifecycle
import ru.renritec.uikit.view.spacer.HorizontalSpacer
import ru.renritec.uikit.view.spacer.VerticalSpacer

@Composable
fun TermsScreenRoute(initialAgreementType: TermsViewModelTv.AgreementType) {
    // parametersOf hands the initial agreement type to the Koin definition. It only takes effect
    // when the view model is first created for the current ViewModelStoreOwner; a view model that
    // already exists is returned as it is.
    val vm = koinViewModel<TermsViewModelTv> { parametersOf(initialAgreementType) }

    TermsScreen(vm)
}

@Composable
internal fun TermsScreen(
    vm: TermsViewModelTv = viewModel(),
) {
    // createRefs yields the four requesters through destructuring. remember keeps the same objects
    // across recompositions, so the buttons' focusRequester modifiers and the HTML view's focus
    // callback always point at the same targets.
    val (aboutRef, termsOfUseRef, confidentialityRef, legalInformationRef) = remember { FocusRequester.createRefs() }
    // Each new state recomposes the screen, and both panes read type from this one value, so the
    // highlighted button and the shown text stay in step.
    val state by vm.viewState.collectAsStateWithLifecycle()
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = colorResource(id = ru.renritec.uikit.tv.R.color.main_black)
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 60.dp, top = 40.dp, end = 20.dp, bottom = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The menu's width comes from its 260dp buttons. It only stretches vertically, to the
            // full row height.
            LeftSideMenu(
                type = state.type,
                aboutRef = aboutRef,
                termsOfUseRef = termsOfUseRef,
                confidentialityRef = confidentialityRef,
                legalInformationRef = legalInformationRef,
                modifier = Modifier
                    .fillMaxHeight(),
                onAbout = vm::onAboutUsText,
                onTermsOfUse = vm::onTermsOfUseText,
                onConfidentiality = vm::onConfidentialityText,
                onLegalInformation = vm::onLegalInformationText
            )

            HorizontalSpacer(width = 60.dp)

            // weight(1f) gives the right pane all the row width left after the 60dp start padding,
            // the 260dp menu, the 60dp and 10dp spacers and the 20dp end padding. This modifier
            // reaches only HtmlText; the spinner and the QR view size themselves.
            RightSideMenu(
                loading = state.isLoading,
                qr = state.qr,
                type = state.type,
                aboutRef = aboutRef,
                termsOfUseRef = termsOfUseRef,
                confidentialityRef = confidentialityRef,
                legalInformationRef = legalInformationRef,
                modifier = Modifier.weight(1f),
                onPercent = vm::sendPercent,
            )

            HorizontalSpacer(width = 10.dp)
        }
    }
}

@Composable
private fun RightSideMenu(
    modifier: Modifier,
    loading: Boolean,
    qr: String,
    type: TermsViewModelTv.AgreementType,
    aboutRef: FocusRequester,
    termsOfUseRef: FocusRequester,
    confidentialityRef: FocusRequester,
    legalInformationRef: FocusRequester,
    onPercent: (ScrolledPercent) -> Unit,
) {
    // The loading flag is checked before the type. While it is set, only the spinner shows,
    // whatever agreement is selected.
    if (!loading) {
        when (type) {
            is TermsViewModelTv.AgreementType.LegalInformation -> {
                QrText(qr)
            }

            else -> {
                // HtmlText receives the current type, a focus callback that covers all four
                // agreement types, and onPercent, which forwards scroll percentages to the view
                // model's sendPercent.
                HtmlText(
                    modifier,
                    type,
                    // Moves focus back to the menu button of the given agreement
                    { agreementType ->
                        when (agreementType) {
                            is TermsViewModelTv.AgreementType.About -> aboutRef.requestFocus()
                            is TermsViewModelTv.AgreementType.TermsOfUse -> termsOfUseRef.requestFocus()
                            is TermsViewModelTv.AgreementType.Confidentiality -> confidentialityRef.requestFocus()
                            is TermsViewModelTv.AgreementType.LegalInformation -> legalInformationRef.requestFocus()
                        }
                    },
                    onPercent
                )
            }
        }
    } else {
        // The spinner is centred in a box that fills the available space, independent of the
        // weighted modifier passed in.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(
                modifier = Modifier.size(80.dp),
                color = RenritecColor.blue
            )
        }
    }
}

/**
 * Renders the four agreement buttons. A button is drawn as selected when type is its agreement
 * type, so exactly one is highlighted for any given type.
 */
@Composable
private fun LeftSideMenu(
    modifier: Modifier = Modifier,
    type: TermsViewModelTv.AgreementType,
    aboutRef: FocusRequester,
    termsOfUseRef: FocusRequester,
    confidentialityRef: FocusRequester,
    legalInformationRef: FocusRequester,
    onAbout: () -> Unit = {},
    onTermsOfUse: () -> Unit = {},
    onConfidentiality: () -> Unit = {},
    onLegalInformation: () -> Unit = {}
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Every button is 260 by 60dp with zero content padding, and its label is indented 10dp
        // from the left edge. Click handlers default to no-ops when a caller omits them.
        ComposeTvButton(
            modifier = Modifier
                .size(width = 260.dp, height = 60.dp)
                .focusRequester(aboutRef),
            textRes = R.string.about_us,
            isEnabled = true,
            isSelected = type is TermsViewModelTv.AgreementType.About,
            contentPadding = PaddingValues(0.dp),
            textModifier = Modifier
                .fillMaxWidth().padding(start = 10.dp),
            onClick = onAbout
        )

        VerticalSpacer(height = 10.dp)

        ComposeTvButton(
            modifier = Modifier
                .size(width = 260.dp, height = 60.dp)
                .focusRequester(termsOfUseRef),
            textRes = R.string.terms_of_use,
            isEnabled = true,
            isSelected = type is TermsViewModelTv.AgreementType.TermsOfUse,
            contentPadding = PaddingValues(0.dp),
            textModifier = Modifier
                .fillMaxWidth().padding(start = 10.dp),
            onClick = onTermsOfUse
        )

        VerticalSpacer(height = 10.dp)

        ComposeTvButton(
            modifier = Modifier
                .size(width = 260.dp, height = 60.dp)
                .focusRequester(confidentialityRef),
            textRes = R.string.confidentiality,
            isEnabled = true,
            isSelected = type is TermsViewModelTv.AgreementType.Confidentiality,
            contentPadding = PaddingValues(0.dp),
            textModifier = Modifier
                .fillMaxWidth().padding(start = 10.dp),
            onClick = onConfidentiality
        )

        VerticalSpacer(height = 10.dp)

        // Sized with width and height rather than size, which gives the same 260 by 60dp as the
        // other three buttons.
        ComposeTvButton(
            modifier = Modifier
                .width(260.dp)
                .height(60.dp)
                .focusRequester(legalInformationRef),
            textRes = R.string.legal_information,
            isEnabled = true,
            isSelected = type is TermsViewModelTv.AgreementType.LegalInformation,
            contentPadding = PaddingValues(0.dp),
            textModifier = Modifier
                .fillMaxWidth().padding(start = 10.dp),
            onClick = onLegalInformation
        )
    }

    // Focuses the button of the initially selected agreement
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so it runs once, when the menu enters composition. Later
        // type changes from clicks do not restart it, and focus stays wherever the user moved it.
        when (type) {
            is TermsViewModelTv.AgreementType.About -> aboutRef.requestFocus()
            is TermsViewModelTv.AgreementType.TermsOfUse -> termsOfUseRef.requestFocus()
            is TermsViewModelTv.AgreementType.Confidentiality -> confidentialityRef.requestFocus()
            is TermsViewModelTv.AgreementType.LegalInformation -> legalInformationRef.requestFocus()
        }
    }
}

/**
 * Shows the QR code for the given string, a caption beneath it, and then the same string as plain
 * text.
 */
@Composable
private fun QrText(qr: String) {
    // Content is stacked from the top and centred horizontally in the whole right pane.
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The QR bitmap is generated at 360dp with no padding, then drawn into 340dp with
        // FillBounds, so it is scaled down to fill the box exactly. The generated callback does
        // nothing, and a failed QR build raises no error on screen.
        Image(
            painter = rememberQrBitmapPainter(
                content = qr,
                size = 360.dp,
                padding = 0.dp,
                onQrGenerated = {},
                backGroundColor = RenritecColor.mainBlack.toArgb(),
                qrColor = RenritecColor.paragraph.toArgb()
            ),
            modifier = Modifier
                .size(340.dp)
                .clip(shape = RoundedCornerShape(5.dp)),
            contentDescription = null,
            contentScale = ContentScale.FillBounds
        )
        // A 20dp gap separates the 340dp QR image from the caption.
        VerticalSpacer(height = 20.dp)
        // The caption is limited to 320dp and centred, so it wraps slightly narrower than the QR
        // image above it.
        Text(
            text = stringResource(id = R.string.qr_text),
            modifier = Modifier.width(320.dp),
            color = RenritecColor.grey20,
            fontSize = 13.sp,
            fontFamily = FontFamily.interFontFamily,
            textAlign = TextAlign.Center
        )
        // Only a 5dp gap separates the caption from the value it describes.
        VerticalSpacer(height = 5.dp)
        // The raw QR content is printed at 25sp, so it can be read or typed without scanning the
        // code.
        Text(
            text = qr,
            color = RenritecColor.white,
            fontSize = 25.sp,
            fontFamily = FontFamily.interFontFamily
        )
    }
}
