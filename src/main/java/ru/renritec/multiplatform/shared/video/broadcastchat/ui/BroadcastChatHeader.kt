/*
 * Draws the header row of a broadcast chat panel: a chat icon, a column with a fixed localized
 * title above the caller's subtitle, and a close icon pushed to the far end. Tapping the close
 * icon calls the caller's callback. The background rounds only the top corners.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.renritec.multiplatform.core.appium.appiumTag
import ru.renritec.multiplatform.shared.video.broadcastchat.R
import ru.renritec.uikit.main.R as UikitR
import ru.renritec.uikit.theme.getExtendedColors

/**
 * The audience subtitle is shown verbatim. With the default onClose, the close icon still takes
 * taps but does nothing. The background colour comes from the theme unless the caller passes one.
 */
@Composable
fun BroadcastChatHeader(
    modifier: Modifier = Modifier,
    audienceSubtitle: String,
    onClose: () -> Unit = {},
    backgroundColor: Color = MaterialTheme.getExtendedColors().neutral1to900,
) {
    // The background is applied before padding, so the 12 dp inset lies inside the coloured shape.
    // Only the top corners are rounded, so the bottom edge can sit flush against content below.
    Row(
        modifier = modifier
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            )
            .padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The icon is decorative, so it has a null content description. The appiumTag values give
        // test automation stable identifiers.
        Icon(
            painter = painterResource(UikitR.drawable.ic_chat),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .appiumTag("chat_icon"),
            tint = MaterialTheme.getExtendedColors().tintOnBackground
        )

        Spacer(Modifier.width(12.dp))

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.broadcast_chat_header_title),
                modifier = Modifier.appiumTag("chat_header"),
                color = MaterialTheme.getExtendedColors().textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
            )
            Text(
                text = audienceSubtitle,
                modifier = Modifier.appiumTag("chat_subscribers"),
                color = MaterialTheme.getExtendedColors().tintOnBackground,
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
            )
        }

        // Modifier.weight comes from RowScope. With weight 1f, this spacer takes all leftover
        // width and pushes the close icon to the end.
        Spacer(Modifier.weight(1f))
        // The icon has no explicit size, so it keeps the default Material icon size, and its
        // clickable area matches those bounds.
        Icon(
            imageVector = Icons.Outlined.Close,
            contentDescription = null,
            modifier = Modifier
                .clickable(onClick = onClose)
                .appiumTag("chat_close_button"),
            tint = MaterialTheme.getExtendedColors().tintOnBackground
        )
    }
}
