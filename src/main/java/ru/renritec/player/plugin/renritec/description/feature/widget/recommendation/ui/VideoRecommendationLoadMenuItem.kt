/*
 * Draws the loading placeholder for the video recommendation row as a horizontal row of five
 * identical skeleton cards. Each card is a 224dp column holding a rounded preview box and three
 * rounded 12dp bars, all painted with renritecShimmer. VideoRecommendationLoadMenuItem only lays
 * out the row, while VideoRecommendationShimmerItem defines one card and takes no data.
 */
package ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import ru.renritec.uikit.main.utils.renritecShimmer
import ru.renritec.uikit.view.spacer.VerticalSpacer

@Composable
fun VideoRecommendationLoadMenuItem(
    modifier: Modifier = Modifier,
) {
    // Five 224dp cards with four 16dp gaps need 5 × 224 + 4 × 16 = 1184dp. The Row itself does not
    // scroll, so any horizontal scrolling must come from the passed modifier or a parent.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The count is fixed at five and does not depend on how many recommendations are loaded.
        VideoRecommendationShimmerItem()
        VideoRecommendationShimmerItem()
        VideoRecommendationShimmerItem()
        VideoRecommendationShimmerItem()
        VideoRecommendationShimmerItem()
    }
}

@Composable
fun VideoRecommendationShimmerItem(
    modifier: Modifier = Modifier,
) {
    // 224dp matches the width VideoRecommendationMenuItem gives each loaded card, so the row keeps
    // its layout when real items replace the placeholders.
    Column(
        modifier = modifier.width(224.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 1.77 is about 16:9, so at 224dp wide the preview is about 126.6dp tall. clip comes
        // before renritecShimmer so the shimmer is drawn inside the rounded corners.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.77f)
                .clip(RoundedCornerShape(10.dp))
                .renritecShimmer(),
        )
        VerticalSpacer(12.dp)
        Box(
            modifier = Modifier
                .width(250.dp)
                .height(12.dp)
                .clip(RoundedCornerShape(10.dp))
                .renritecShimmer(),
        )
        // Gaps of 8dp between bars, against 12dp under the preview, set the three bars apart as
        // text lines below the image.
        VerticalSpacer(8.dp)
        Box(
            modifier = Modifier
                .height(12.dp)
                .width(200.dp)
                .clip(RoundedCornerShape(10.dp))
                .renritecShimmer(),
        )
        VerticalSpacer(8.dp)
        // This last bar is the shortest at 100dp, so bar widths shrink from 200dp to 100dp down
        // the card.
        Box(
            modifier = Modifier
                .height(12.dp)
                .width(100.dp)
                .clip(RoundedCornerShape(10.dp))
                .renritecShimmer(),
        )
    }
}
