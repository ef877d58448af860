/*
 * Renders a full-screen TV page with a background image, an optional QR code, optional title and
 * description text, and a back button that takes focus when the screen first appears. The QR
 * painter reports when its bitmap is ready, and that clears a remembered loader flag, which hides
 * the progress indicator drawn on top. A null qrData, title or description drops that block, and a
 * null buttonText falls back to a localized go-back string.
 */
package ru.renritec.tv.feature.advertdisable.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.renritec.tv.feature.advertdisable.R
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.tv.R as UiKitTvR
import ru.renritec.uikit.tv.theme.FontFamily
import ru.renritec.uikit.tv.utils.rememberQrBitmapPainter
import ru.renritec.uikit.tv.views.ComposeTvButton
import ru.renritec.uikit.view.progress.SimpleCircularProgressIndicator
import ru.renritec.uikit.view.spacer.HorizontalSpacer
import ru.renritec.uikit.view.spacer.VerticalSpacer

@Composable
fun AdvertDisableScreen(
    modifier: Modifier = Modifier,
    qrData: String? = null,
    title: String? = null,
    description: String? = null,
    buttonText: String? = null,
    onBackButtonClick: () -> Unit,
) {
    // Remembered so the same instance survives recompositions; it is attached to the button below
    // and used by the LaunchedEffect to focus it.
    val requester = remember { FocusRequester() }
    // Shown until the QR painter's onQrGenerated callback; with no QR data there is nothing to wait for.
    val isShowLoader = remember { mutableStateOf(qrData != null) }

    Box(
        modifier = modifier
            .fillMaxSize()
            .paint(painterResource(id = R.drawable.advert_disable_screen_background))
    ) {
        // Fixed at 380dp tall and centered in the screen; the QR box, the 50dp spacer and the
        // 412dp text column sit side by side in it.
        Row(
            modifier = Modifier
                .height(380.dp)
                .align(Alignment.Center),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With no qrData the whole QR box is skipped, but the 50dp spacer after it is still
            // laid out before the text column.
            qrData?.let {
                Box {
                    // The 334dp border frame is centered under the 290dp QR image, leaving a (334
                    // - 290) / 2 = 22dp rim on each side.
                    Image(
                        painter = painterResource(UiKitTvR.drawable.qr_code_border),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(334.dp)
                    )
                    // The bitmap is requested at 360dp and then drawn into the 290dp slot with
                    // FillBounds and rounded corners. Its onQrGenerated callback writes to the
                    // loader state, which triggers recomposition and hides the indicator.
                    Image(
                        painter = rememberQrBitmapPainter(
                            it,
                            360.dp,
                            1.dp,
                            onQrGenerated = {
                                isShowLoader.value = false
                            }
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(290.dp)
                            .clip(RoundedCornerShape(25.dp)),
                        contentScale = ContentScale.FillBounds
                    )
                }
            }
            HorizontalSpacer(50.dp)
            Column(
                modifier = Modifier.width(412.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title brings its own 50dp top gap and 24dp bottom gap, so without a title
                // the description starts at the top of the column.
                title?.let {
                    VerticalSpacer(50.dp)
                    Text(
                        text = it,
                        color = RenritecColor.white,
                        fontSize = 25.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = FontFamily.interFontFamily,
                        lineHeight = 28.sp
                    )
                    VerticalSpacer(24.dp)
                }
                // The 50dp gap after the description is the only space between it and the button.
                description?.let {
                    Text(
                        text = it,
                        color = RenritecColor.white,
                        fontSize = 16.sp,
                        fontFamily = FontFamily.interFontFamily,
                        lineHeight = 21.sp
                    )
                    VerticalSpacer(50.dp)
                }
                // This is the button the requester focuses. It is always enabled, and its click
                // goes straight to the caller's callback.
                ComposeTvButton(
                    modifier = Modifier
                        .height(44.dp)
                        .focusRequester(requester),
                    text = buttonText ?: stringResource(id = R.string.go_back),
                    isEnabled = true,
                    onClick = onBackButtonClick
                )
                VerticalSpacer(60.dp)
            }
        }

        // Keyed on Unit, so it runs once, after the first composition has attached the requester
        // to the button.
        LaunchedEffect(Unit) {
            requester.requestFocus()
        }

        // Declared last in the Box so it draws over the content. It reads the loader state, so it
        // updates when the QR callback clears the flag.
        SimpleCircularProgressIndicator(
            visible = isShowLoader.value,
            backgroundColor = colorResource(id = UiKitTvR.color.main_black),
            color = colorResource(id = UiKitTvR.color.blue),
            size = 80.dp,
            strokeWidth = 6.dp
        )
    }
}
