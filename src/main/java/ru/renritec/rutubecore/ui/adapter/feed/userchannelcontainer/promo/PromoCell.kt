/*
 * Draws a promo row with a square, cropped image loaded from imageUrl and a title and description
 * stacked to its right. The optional background colour int both fills the row and chooses the text
 * colours through the two helper functions. A null background leaves the row unfilled and uses the
 * theme's subtitle colour for both texts.
 */
package ru.renritec.rutubecore.ui.adapter.feed.userchannelcontainer.promo

import androidx.annotation.ColorInt
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import coil3.compose.SubcomposeAsyncImage
import ru.renritec.uikit.main.theme.FontFamily
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.theme.getExtendedColors
import ru.renritec.uikit.utils.ifNotNull
import ru.renritec.uikit.utils.dpToSp

@Composable
fun PromoCell(
    title: String,
    description: String,
    height: Dp,
    imageUrl: String?,
    @ColorInt backgroundColor: Int?
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .ifNotNull(backgroundColor) {
                // Compose's Color(Int) reads the int as packed ARGB, so a colour int from
                // android.graphics.Color converts directly.
                val color = Color(value)
                localModifier.background(color)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,

        ) {
        // Padding is applied before aspectRatio, so the square is measured inside the 16dp inset.
        // For example, a height of 64dp gives a 64x64 image in an 80dp-wide slot. A null
        // contentDescription marks the image as decorative.
        SubcomposeAsyncImage(
            model = imageUrl,
            contentDescription = null,
            modifier = Modifier
                .height(height)
                .align(Alignment.CenterVertically)
                .padding(start = 16.dp)
                .aspectRatio(1f),
            contentScale = ContentScale.Crop,
        )

        // Neither child has a weight, so the column gets the width left after the image, and long
        // text wraps within it.
        Column(
            modifier = Modifier
                .padding(start = 16.dp, end = 5.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = getTitleColorOnBackground(backgroundColor),
                fontSize = 16.dp.dpToSp(),
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily.robotoFontFamily,
                letterSpacing = 0.01.em,
                lineHeight = 20.dp.dpToSp()
            )
            Text(
                text = description,
                color = getDescriptionColorOnBackground(backgroundColor),
                fontSize = 12.dp.dpToSp(),
                fontFamily = FontFamily.robotoFontFamily,
                letterSpacing = 0.01.em,
                lineHeight = 16.dp.dpToSp(),
                modifier = Modifier
                    .padding(top = 4.dp)
            )
        }
    }
}

@Composable
fun getTitleColorOnBackground(@ColorInt backgroundColor: Int?): Color {
    val color =
        backgroundColor?.let { color -> if (color == android.graphics.Color.WHITE) Color.Black else Color.White }
    return color ?: MaterialTheme.getExtendedColors().subtitleTextColor
}

@Composable
fun getDescriptionColorOnBackground(@ColorInt backgroundColor: Int?): Color {
    val color =
        backgroundColor?.let { color ->
            if (color == android.graphics.Color.WHITE) RenritecColor.ebonyClay3 else Color.White
        }

    return color ?: MaterialTheme.getExtendedColors().subtitleTextColor
}
