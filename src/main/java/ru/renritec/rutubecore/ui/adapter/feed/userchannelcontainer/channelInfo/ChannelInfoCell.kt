/*
 * Renders a channel header row with a rounded avatar loaded from a URL, the channel title above a
 * secondary description, and a trailing icon button that calls onClick. Children are laid out left
 * to right between two 16dp insets. The middle column takes the remaining width through weight, so
 * the avatar and button keep their size. Only the button reacts to taps, and the cell holds no
 * state of its own.
 */
package ru.renritec.rutubecore.ui.adapter.feed.userchannelcontainer.channelInfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import coil3.compose.SubcomposeAsyncImage
import ru.renritec.rutubecore.R
import ru.renritec.uikit.layouts.CenterGuidelineColumn
import ru.renritec.uikit.main.theme.FontFamily
import ru.renritec.uikit.theme.extendedColors
import ru.renritec.uikit.view.spacer.HorizontalSpacer

@Composable
internal fun ChannelInfoCell(
    title: String,
    description: String,
    imageUrl: String,
    onClick: () -> Unit,
) = Row(
    modifier = Modifier.fillMaxWidth(),
    verticalAlignment = Alignment.Top,
    horizontalArrangement = Arrangement.Start,
) {

    // Leading 16dp inset, mirrored by the trailing spacer at the end.
    HorizontalSpacer(16.dp)

    // background comes before clip and uses its own rounded shape, so a grey rounded square shows
    // behind the avatar. clip then trims the loaded image to the same 10dp corners. Crop fills the
    // 38dp square and cuts off whatever overflows.
    SubcomposeAsyncImage(
        model = imageUrl,
        contentDescription = null,
        modifier = Modifier
            .height(38.dp)
            .width(38.dp)
            .background(Color(0xFFC4C4C4), RoundedCornerShape(10.dp))
            .clip(RoundedCornerShape(10.dp))
            .align(Alignment.CenterVertically),
        contentScale = ContentScale.Crop,
    )

    // weight(1f) gives the column all width left after the spacers, avatar and button. The 12dp
    // horizontal padding separates the text from both neighbours.
    CenterGuidelineColumn(
        modifier = Modifier
            .weight(1f)
            .align(Alignment.CenterVertically)
            .padding(horizontal = 12.dp),
    ) {
        // Title and description are each limited to one line with ellipsis, so the column is
        // always at most two lines tall.
        Text(
            text = title,
            color = MaterialTheme.colors.onSurface,
            fontSize = 14.sp,
            fontFamily = FontFamily.robotoFontFamily,
            letterSpacing = 0.02.em,
            lineHeight = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // The description uses the secondary colour and a smaller size, which ranks it below the
        // title.
        Text(
            text = description,
            color = MaterialTheme.extendedColors.onBackgroundSecondary,
            fontSize = 12.sp,
            fontFamily = FontFamily.robotoFontFamily,
            letterSpacing = 0.03.em,
            lineHeight = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }

    // elevation = null removes the shadow, and the transparent background leaves only the icon
    // visible. contentPadding overrides the default padding with just 8dp on the sides.
    Button(
        onClick = onClick,
        modifier = Modifier.align(Alignment.CenterVertically),
        elevation = null,
        contentPadding = PaddingValues(horizontal = 8.dp),
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = Color.Transparent,
            contentColor = MaterialTheme.colors.primary
        )
    ) {
        // No tint is given, so the icon takes the button's primary content colour.
        Icon(
            painter = painterResource(R.drawable.ic_verified_16),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
        )
    }

    HorizontalSpacer(16.dp)
}
