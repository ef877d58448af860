/*
 * Keeps composable content as values held once in an object, so callers can pass the same lambda
 * instances instead of building new ones on each composition. Two lambdas fill slots: a tinted
 * close icon and a centered label for a RowScope slot. The third composes DonateDisableWidget with
 * its RKN button shown.
 */
package ru.renritec.stream_creating.presentation.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import ru.renritec.main.feature.videostreaming.streamcreating.R
import ru.renritec.multiplatform.core.appium.appiumTag
import ru.renritec.uikit.main.R as UikitR
import ru.renritec.uikit.main.theme.FontFamily
import ru.renritec.uikit.theme.extendedColors

/**
 * Each property is set up once, when the object is first accessed, so every read returns the same
 * lambda.
 */
internal object ComposableSingletons {

    /**
     * The content description is null, so the icon adds no text for accessibility services; any
     * label must come from the control that hosts it.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(id = UikitR.drawable.ic_close),
            contentDescription = null,
            tint = MaterialTheme.extendedColors.neutral300to500,
        )
    }

    /**
     * The string resource is uppercased at composition, so the shown text differs from the
     * resource; the appium tag lets UI tests find this label.
     */
    internal val `lambda-2`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.stream_creating_submit_info_to_rkn).uppercase(),
            modifier = Modifier.appiumTag("create_donation_rkn_button_text"),
            color = MaterialTheme.extendedColors.accent,
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.robotoFontFamily,
                letterSpacing = 1.25.sp,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp,
            )
        )
    }

    /**
     * The widget is shown with its RKN button with an empty title and description, and its
     * callbacks do nothing.
     */
    internal val `lambda-3`: @Composable () -> Unit = {
        DonateDisableWidget(
            title = "",
            description = buildAnnotatedString {},
            showRknButton = true,
            onRknButtonClick = {},
            closeAction = {},
        )
    }
}
