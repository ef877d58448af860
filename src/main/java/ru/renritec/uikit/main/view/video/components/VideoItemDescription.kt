/*
 * Builds the text block shown under a video item in Compose. It has an optional avatar on the
 * left, a weighted column in the middle and a trailing "more" button. VideoItemDescription
 * composes AuthorName, VideoViewInfo and MoreButton and passes its flags and callbacks straight
 * through to them. Each of those three is public and can also be used on its own. Each tagged
 * element gets its own appiumTag, and colors come from MaterialTheme.extendedColors.
 */
package ru.renritec.uikit.main.view.video.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import ru.renritec.multiplatform.core.appium.appiumTag
import ru.renritec.uikit.main.R
import ru.renritec.uikit.theme.extendedColors
import ru.renritec.uikit.utils.clickableWithoutIndication
import ru.renritec.uikit.view.progress.SimpleCircularProgressIndicator
import ru.renritec.uikit.view.spacer.HorizontalSpacer
import ru.renritec.uikit.view.spacer.VerticalSpacer

@Composable
public fun VideoItemDescription(
    modifier: Modifier = Modifier,
    videoTitle: String,
    showHits: Boolean,
    videoAdditionalInfo: String,
    authorName: String,
    isOfficial: Boolean,
    showMoreButton: Boolean = true,
    showAvatar: Boolean = false,
    avatarUrl: String? = null,
    onAvatarClick: () -> Unit = {},
    onMoreButtonClick: () -> Unit = {},
    isLoading: Boolean = false,
) {
    Row(
        modifier = modifier.appiumTag("video_item_surface_description"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The avatar and its 7 dp spacer are added or left out together, so with showAvatar false
        // the column starts at the row's left edge.
        if (showAvatar) {
            // The tile is clipped before the background is drawn, so the placeholder color fills
            // only the 10 dp rounded shape. Crop scaling fills the whole 48 dp square whatever the
            // image's aspect ratio.
            AsyncImage(
                model = avatarUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(48.dp)
                    .align(Alignment.Top)
                    .clip(RoundedCornerShape(10.dp))
                    .background(MaterialTheme.extendedColors.neutral300to500)
                    .clickableWithoutIndication(onAvatarClick)
                    .appiumTag("video_item_avatar"),
                contentScale = ContentScale.Crop,
            )

            HorizontalSpacer(width = 7.dp)
        }

        // A weight of 1f gives the column all the width left after the avatar, the spacers and the
        // more button. Long text therefore ellipsizes inside the column instead of pushing the
        // button out of the row.
        Column(
            modifier = Modifier.weight(weight = 1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title may wrap to two lines at most, and the second line ends in an ellipsis
            // when the text is longer.
            Text(
                text = videoTitle,
                modifier = Modifier
                    .fillMaxWidth()
                    .appiumTag("video_item_title"),
                color = MaterialTheme.extendedColors.titleTextColor,
                fontSize = 14.sp,
                letterSpacing = 0.002.em,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )

            VerticalSpacer(height = 2.dp)

            AuthorName(
                authorName = authorName,
                isOfficial = isOfficial,
            )

            VerticalSpacer(height = 2.dp)

            VideoViewInfo(
                showHits = showHits,
                videoAdditionalInfo = videoAdditionalInfo,
            )
        }

        // This spacer is added even when showMoreButton is false, so the column always keeps a 7
        // dp gap on its right.
        HorizontalSpacer(width = 7.dp)

        MoreButton(
            showMoreButton = showMoreButton,
            isLoading = isLoading,
            onMoreButtonClick = onMoreButtonClick,
        )
    }
}

@Composable
public fun AuthorName(
    modifier: Modifier = Modifier,
    authorName: String,
    isOfficial: Boolean,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With fill = false the name measures only as wide as its text, up to the remaining width.
        // A short name leaves the verified icon right beside it, and a long one shrinks and
        // ellipsizes on one line while the icon stays visible.
        Text(
            text = authorName,
            modifier = Modifier
                .weight(weight = 1f, fill = false)
                .appiumTag("video_item_author"),
            color = MaterialTheme.extendedColors.neutral300to500,
            fontSize = 12.sp,
            letterSpacing = 0.003.em,
            lineHeight = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        if (isOfficial) {
            HorizontalSpacer(width = 6.dp)

            // Color.Unspecified leaves the vector drawn in its own colors instead of tinting it.
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_verified_16),
                contentDescription = null,
                modifier = Modifier
                    .size(16.dp)
                    .appiumTag("video_item_officical_icon"),
                tint = Color.Unspecified,
            )
        }
    }
}

@Composable
public fun VideoViewInfo(
    modifier: Modifier = Modifier,
    showHits: Boolean,
    videoAdditionalInfo: String,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The hits icon and its 4 dp spacer appear only together, so without them the info text
        // starts flush left.
        if (showHits) {
            Icon(
                painter = painterResource(R.drawable.ic_hits),
                contentDescription = null,
                modifier = Modifier
                    .size(16.dp)
                    .appiumTag("video_item_hits_icon"),
                tint = MaterialTheme.extendedColors.neutral300to500,
            )

            HorizontalSpacer(width = 4.dp)
        }

        // Unlike the author name, this text fills the rest of the row even when short, and cuts
        // off with an ellipsis on a single line.
        Text(
            text = videoAdditionalInfo,
            modifier = Modifier
                .weight(weight = 1f)
                .appiumTag("video_item_hits_count"),
            color = MaterialTheme.extendedColors.neutral300to500,
            fontSize = 12.sp,
            letterSpacing = 0.003.em,
            lineHeight = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

@Composable
public fun MoreButton(
    modifier: Modifier = Modifier,
    showMoreButton: Boolean = true,
    isLoading: Boolean = false,
    onMoreButtonClick: () -> Unit = {},
) {
    // When showMoreButton is false nothing is emitted, so the 32 dp slot and the caller's modifier
    // are dropped as well.
    if (showMoreButton) {
        // AnimatedContent animates between the spinner and the button each time isLoading flips.
        // The modifier with the 32 dp size applies to the animated container.
        AnimatedContent(
            targetState = isLoading,
            modifier = modifier.size(32.dp),
            label = "NotificationButtonAnimation",
            content = { loading ->
                if (loading) {
                    SimpleCircularProgressIndicator(visible = loading)
                } else {
                    // The button exists only in the non-loading branch, so onMoreButtonClick
                    // cannot fire while the spinner is shown.
                    IconButton(
                        onClick = onMoreButtonClick,
                        modifier = Modifier
                            .size(48.dp)
                            .appiumTag("video_item_button_more"),
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_more),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = MaterialTheme.extendedColors.backgroundVariant,
                        )
                    }
                }
            },
        )
    }
}
