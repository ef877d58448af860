/*
 * Draws one fixed-height catalog row with a small remote image, a one-line title and a trailing
 * "more" icon, plus a divider along the bottom edge. The Box stacks the Row and the Divider, so
 * the divider is drawn over the row's bottom instead of adding height. The cell keeps no state and
 * handles no clicks.
 */
package ru.renritec.rutubecore.ui.adapter.feed.userchannelcontainer.catalogListItem

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import coil3.compose.SubcomposeAsyncImage
import ru.renritec.multiplatform.core.appium.appiumTag
import ru.renritec.rutubecore.R
import ru.renritec.uikit.main.theme.FontFamily
import ru.renritec.uikit.theme.extendedColors
import ru.renritec.uikit.view.spacer.HorizontalSpacer

/**
 * Height is fixed at 56dp, and the Divider draws inside those 56dp.
 */
@Composable
internal fun CatalogListItemCell(
    title: String,
    imageUrl: String,
) = Box(
    contentAlignment = Alignment.TopStart,
    modifier = Modifier
        .height(56.dp)
        .fillMaxWidth()
        .appiumTag("catalog_item_surface")
) {
    // The Row is top-aligned, so each child that should sit in the middle of the row sets its own
    // CenterVertically alignment.
    Row(
        modifier = Modifier.fillMaxSize(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // Leading inset of 13dp before the image.
        HorizontalSpacer(13.dp)

        // The image is a fixed 22 by 22dp square, centred vertically in the 56dp row. A null
        // contentDescription leaves it without a spoken label.
        SubcomposeAsyncImage(
            model = imageUrl,
            contentDescription = null,
            modifier = Modifier
                .height(22.dp)
                .width(22.dp)
                .align(Alignment.CenterVertically)
                .appiumTag("catalog_item_image")
        )

        // The 9dp start padding is the gap after the image. One line with ellipsis keeps a long
        // title from wrapping past the fixed row height.
        Text(
            text = title,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(start = 9.dp)
                .appiumTag("catalog_item_text"),
            color = MaterialTheme.colors.onSurface,
            fontSize = 16.sp,
            fontFamily = FontFamily.robotoFontFamily,
            letterSpacing = 0.03.em,
            lineHeight = 17.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        // The weighted spacer takes all leftover width, which pushes the icon to the right edge.
        Spacer(
            modifier = Modifier.weight(1f)
        )

        // fillMaxHeight stretches the icon to the row's full height, and the 20dp end padding
        // keeps it clear of the right edge. It has no click handler, so taps on it do nothing
        // here.
        Icon(
            painter = painterResource(R.drawable.button_more_without_padding),
            contentDescription = null,
            modifier = Modifier
                .fillMaxHeight()
                .padding(end = 20.dp)
                .appiumTag("catalog_item_button_more"),
            tint = MaterialTheme.extendedColors.tintOnBackground,
        )
    }

    // BottomCenter overrides the Box's TopStart alignment for the 1dp divider only.
    Divider(
        thickness = 1.dp,
        modifier = Modifier.align(Alignment.BottomCenter),
        color = MaterialTheme.extendedColors.dividerColor,
    )
}
