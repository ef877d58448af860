/*
 * Draws one notification-permission row, with the title and description on the left and a switch
 * on the right, and both call the same no-argument callback. PermissionUserWidget lays out the
 * row, PermissionDescription stacks the two texts, and PermissionText gives every text the same
 * 16sp style. The checked value is only read here. The switch changes only when the caller
 * recomposes with a new checked value, usually after its callback updates state upstream.
 */
package ru.renritec.main.feature.profile.notificationsettings.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.renritec.multiplatform.core.appium.appiumTag
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.theme.extendedColors
import ru.renritec.uikit.view.spacer.VerticalSpacer

/**
 * With the default empty onCheckedChange, the row is still clickable and shows ripple feedback,
 * but a tap changes nothing.
 */
@Composable
internal fun PermissionUserWidget(
    modifier: Modifier = Modifier,
    checked: Boolean,
    title: String,
    description: String,
    onCheckedChange: () -> Unit = {},
) {
    // Because clickable comes before padding, the 16dp vertical padding counts as touch area, so a
    // tap anywhere in the full row height calls onCheckedChange.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                onClick = onCheckedChange,
            )
            .padding(vertical = 16.dp)
            .appiumTag(tag = "notification_permission_widget_surface"),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text all the width the switch leaves free, so long text wraps or
        // ellipsizes and does not push the switch out of the row.
        PermissionDescription(
            modifier = Modifier
                .weight(1f),
            title = title,
            description = description,
        )

        // The switch drops the Boolean it receives and calls the same callback as the row, so a
        // tap on the switch and a tap on the row behave the same.
        Switch(
            checked = checked,
            onCheckedChange = { onCheckedChange() },
            colors = SwitchDefaults.colors(
                checkedThumbColor = MaterialTheme.extendedColors.accent,
                checkedTrackColor = MaterialTheme.extendedColors.accent,
                checkedTrackAlpha = 0.38f,
                uncheckedThumbColor = MaterialTheme.extendedColors.primaryGrayFg,
                uncheckedTrackColor = MaterialTheme.extendedColors.primaryGrayBg,
                uncheckedTrackAlpha = 1f,
            ),
            modifier = Modifier
                .padding(start = 12.dp)
                .appiumTag(tag = "switch"),
        )
    }
}

/**
 * Places the title above the description at the row's start edge, with a 2dp gap between them.
 */
@Composable
internal fun PermissionDescription(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title is limited to one line, and PermissionText cuts any overflow with an ellipsis.
        PermissionText(
            modifier = Modifier.appiumTag(tag = "notification_permission_title"),
            text = title,
            color = MaterialTheme.extendedColors.neutral900to1,
            maxLines = 1,
        )

        VerticalSpacer(2.dp)

        // The description keeps the default maxLines of Int.MAX_VALUE, so it wraps to as many
        // lines as it needs and never ellipsizes in practice.
        PermissionText(
            modifier = Modifier.appiumTag(tag = "notification_permission_description"),
            text = description,
            color = RenritecColor.baliHai,
        )
    }
}

/**
 * Only modifier, color and line limit change between callers; size, weight, spacing and line
 * height stay fixed for every text in the row.
 */
@Composable
internal fun PermissionText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color,
    maxLines: Int = Int.MAX_VALUE,
) {
    Text(
        modifier = modifier,
        text = text,
        style = TextStyle(
            color = color,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
            letterSpacing = 0.15.sp,
            lineHeight = 20.sp,
        ),
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
    )
}
