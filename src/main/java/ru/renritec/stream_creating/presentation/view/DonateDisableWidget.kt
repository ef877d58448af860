/*
 * Renders a rounded card with a header row (info icon, title, close button), an optional
 * description and an optional outlined button labelled with the common "more details" string.
 * DonateDisableWidget lays out the card and calls Title and RknButton in turn. None of these
 * composables keeps any state. Both clicks are passed straight to the caller's lambdas, so the
 * caller decides whether the card stays visible.
 */
package ru.renritec.stream_creating.presentation.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.renritec.multiplatform.core.appium.appiumTag
import ru.renritec.uikit.main.R
import ru.renritec.uikit.main.theme.FontFamily
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.theme.getExtendedColors
import ru.renritec.uikit.view.spacer.HorizontalSpacer
import ru.renritec.uikit.view.spacer.VerticalSpacer

@Composable
internal fun DonateDisableWidget(
    modifier: Modifier = Modifier,
    title: String,
    description: AnnotatedString?,
    showRknButton: Boolean,
    closeAction: () -> Unit,
    onRknButtonClick: () -> Unit,
) {
    // The caller's modifier comes first, so its constraints wrap the card. Background is set
    // before padding, so the rounded colored shape also covers the 16dp inner padding.
    Column(
        modifier = modifier
            .background(
                color = MaterialTheme.getExtendedColors().whiteToPrimary,
                shape = RoundedCornerShape(12.dp)
            )
            .padding(16.dp)
            .fillMaxWidth()
            .appiumTag("create_donation_disabled_surface"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Title(title, closeAction)
        // This branch is skipped when the description is null or has zero length. The 16dp spacer
        // sits inside it, so with no description the card holds only the title row and no gap is
        // left behind.
        if (!description.isNullOrEmpty()) {
            VerticalSpacer(height = 16.dp)
            Text(
                modifier = Modifier.appiumTag("create_donation_disabled_description_text"),
                text = description,
                color = MaterialTheme.getExtendedColors().neutral100to700,
                style = TextStyle(
                    fontSize = 14.sp,
                    fontFamily = FontFamily.robotoFontFamily,
                    letterSpacing = 0.25.sp,
                    lineHeight = 18.sp,
                ),
            )
        }
        // The 12dp spacer is inside this branch too, so hiding the button adds no trailing space
        // below the content.
        if (showRknButton) {
            VerticalSpacer(height = 12.dp)
            RknButton(onRknButtonClick)
        }
    }
}

@Composable
fun Title(title: String, closeAction: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The row aligns children to the top, but this icon overrides that and centers itself
        // vertically. Its null content description gives it no accessibility label.
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_circle_info_24),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .size(24.dp)
                .appiumTag("create_donation_disabled_title_icon"),
            tint =  MaterialTheme.getExtendedColors().neutral300to500,
        )
        HorizontalSpacer(width = 12.dp)
        // With weight 1f the title takes whatever width is left after the fixed parts: the 24dp
        // icon, two 12dp spacers and the 24dp close button, 72dp in all. A long title wraps
        // instead of pushing the close button out of the row.
        Text(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .weight(1f)
                .appiumTag("create_donation_disabled_title"),
            text = title,
            color = MaterialTheme.getExtendedColors().neutral100to700,
            style = TextStyle(
                fontSize = 14.sp,
                fontFamily = FontFamily.robotoFontFamily,
                letterSpacing = 0.25.sp,
                lineHeight = 18.sp,
            ),
        )
        HorizontalSpacer(width = 12.dp)
        // Clicking only calls closeAction. Nothing here hides the card, so the caller must stop
        // showing it.
        IconButton(
            onClick = closeAction,
            modifier = Modifier
                .size(24.dp)
                .appiumTag("create_donation_disabled_close_button"),
        ) {
            // This is an Image with a tint filter rather than an Icon, so its color comes from
            // colorFilter.
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.ic_close_24),
                contentDescription = null,
                colorFilter = ColorFilter.tint(MaterialTheme.getExtendedColors().neutral700to300),
            )
        }
    }
}

@Composable
fun RknButton(onClick: () -> Unit) {
    // The fixed 36dp height minus 10dp vertical padding on each side leaves 16dp for the label.
    OutlinedButton(
        modifier = Modifier
            .height(36.dp)
            .appiumTag("create_donation_rkn_button"),
        onClick = onClick,
        shape = RoundedCornerShape(4.dp),
        border = BorderStroke(width = 1.dp, color = RenritecColor.cerulean),
        contentPadding = PaddingValues(
            horizontal = 14.dp,
            vertical = 10.dp,
        )
    ) {
        // The label uses the same color as the button's 1dp border.
        Text(
            text = stringResource(R.string.common_more_details),
            color = RenritecColor.cerulean,
        )
    }
}
