/*
 * Draws badges over a video thumbnail. VideoItemOverlayForImage fills the given area minus padding
 * and puts either a live icon or a duration label in the bottom-end corner and an age label in the
 * bottom-start corner. The text badges go through TextWithBackground, which draws nothing when
 * hidden or given null or blank text, so callers can pass nullable labels straight through.
 */
package ru.renritec.uikit.main.view.video.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import ru.renritec.multiplatform.core.appium.appiumTag
import ru.renritec.uikit.main.R
import ru.renritec.uikit.theme.RenritecColor

@Composable
fun VideoItemOverlayForImage(
    modifier: Modifier = Modifier,
    showOverlay: Boolean,
    ageLabel: String?,
    isLive: Boolean,
    timeLabel: String?,
    paddingValues: PaddingValues = PaddingValues(6.dp),
) {
    // When showOverlay is false nothing is composed, not even the box, so the caller's modifier is
    // not applied at all.
    if (showOverlay) {
        Box(
            modifier = modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart,
        ) {
            // The live icon and the time label share the bottom-end corner; the time label is
            // hidden whenever isLive is true, so the two never overlap.
            if (isLive) {
                Image(
                    painter = painterResource(id = R.drawable.ic_video_item_live_label),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .appiumTag("video_item_icon_stream"),
                )
            }
            TextWithBackground(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .appiumTag("video_item_time_label"),
                text = timeLabel,
                visible = isLive.not(),
            )
            // The age badge passes visible = true, yet it still disappears when ageLabel is null
            // or blank, for example "  ".
            TextWithBackground(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .appiumTag("video_item_age_label"),
                text = ageLabel,
                visible = true,
            )
        }
    }
}

@Composable
fun TextWithBackground(
    modifier: Modifier = Modifier,
    text: String?,
    visible: Boolean = true,
) {
    if (visible.not() || text.isNullOrBlank()) return
    // Background comes before padding, so the 2dp inset (1dp at the bottom) lies inside the
    // rounded translucent fill.
    val backgroundModifier = modifier
        .background(
            RenritecColor.blackTransparent50,
            RoundedCornerShape(4.dp),
        )
        .padding(2.dp, 2.dp, 2.dp, 1.dp)
    // Turning off font padding keeps the 10sp text tight inside the small badge.
    Text(
        text = text,
        modifier = backgroundModifier,
        color = RenritecColor.white,
        fontSize = 10.sp,
        fontWeight = FontWeight.Medium,
        letterSpacing = 0.025.em,
        style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
    )
}
