/*
 * Draws a video card as a column: the preview image with its badge, live and duration overlays on
 * top, a 6 dp gap, then the title, info line, author name and more button. The first function
 * holds the layout. The two others only rename their parameters onto it and set the flags they
 * lack (viewed, premium, subscribed) to false. Adult status travels as a nullable stub size, so
 * the callers fold a Boolean and a size into one argument before the layout sees it.
 */
package ru.renritec.uikit.main.view.video

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import ru.renritec.multiplatform.core.appium.appiumTag
import ru.renritec.uikit.main.view.video.components.AdultStubForVideoItemSize
import ru.renritec.uikit.main.view.video.components.VideoItemDescription
import ru.renritec.uikit.main.view.video.components.VideoItemImage
import ru.renritec.uikit.utils.clickableWithoutIndication
import ru.renritec.uikit.view.spacer.VerticalSpacer

/**
 * A non-null adultStubSize marks the video as adult and picks the stub size. Null means not adult,
 * and the XL passed below then only fills the image's non-null size parameter. Example: isAdult =
 * false in either overload makes takeIf return null, so isAdultContent is false. A caller that
 * leaves adultStubSize out gets the XL default, so the stub shows. onClick and onLongClick accept
 * null, which becomes an empty lambda where they are used.
 */
@Composable
fun VideoItemHorizontal(
    modifier: Modifier = Modifier,
    imageUrl: String?,
    isOnline: Boolean,
    adultStubSize: AdultStubForVideoItemSize? = AdultStubForVideoItemSize.XL,
    duration: String?,
    isViewed: Boolean,
    badge: String?,
    videoTitle: String,
    isPremium: Boolean,
    videoAdditionalInfo: String,
    authorName: String,
    isSubscribed: Boolean,
    isSelected: Boolean = true,
    contentDescription: String? = null,
    onClick: (() -> Unit)? = {},
    onLongClick: (() -> Unit)? = {},
    onAuthorClick: (() -> Unit)? = {},
    isAuthorVerified: Boolean = false
) {
    // The chain extends the caller's modifier, so the caller's size and padding apply to the whole
    // card, and the click area covers the image and the description alike. The recommendation-row
    // overload passes no onClick, so its cards get the empty default.
    Column(
        modifier = modifier
            .clickableWithoutIndication(onClick = onClick ?: {})
            .appiumTag("video_item_horizontal_surface"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // aspectRatio sets the height to the width divided by 1.77, so a 354 dp wide card gets a
        // 200 dp tall image. clip comes after it, so the 10 dp corners cut the already sized box.
        // In both overloads ageRating arrives here as the overlay text.
        VideoItemImage(
            modifier = Modifier
                .aspectRatio(1.77f)
                .clip(RoundedCornerShape(10.dp)),
            imageUrl = imageUrl,
            isAdultContent = adultStubSize != null,
            adultSize = adultStubSize ?: AdultStubForVideoItemSize.XL,
            overlayText = badge,
            overlayIsLive = isOnline,
            overlayExtra = duration,
        )
        // The description gets showHits = false, so the hits are not shown, and the author's
        // verified flag goes in as isOfficial.
        VerticalSpacer(6.dp)
        // The image takes no handlers and the column wires only onClick, so the long-click handler
        // is the description's more button. The description has no author tap and draws no avatar
        // here, so onAuthorClick reaches nothing.
        VideoItemDescription(
            videoTitle = videoTitle,
            showHits = false,
            videoAdditionalInfo = videoAdditionalInfo,
            authorName = authorName,
            isOfficial = isAuthorVerified,
            onMoreButtonClick = onLongClick ?: {},
        )
    }
}

/**
 * The recommendation row's form: the age rating stands in the badge, and the stub of the given
 * size shows only for adult videos. This item has no eye button, so isNeedShowEye,
 * onAuthorLongClick and isLandscape change nothing here.
 */
@Composable
fun VideoItemHorizontal(
    modifier: Modifier = Modifier,
    previewImageUrl: String?,
    isAdult: Boolean,
    size: AdultStubForVideoItemSize,
    ageRating: String?,
    isLivestream: Boolean,
    videoDuration: String?,
    videoTitle: String,
    isNeedShowEye: Boolean,
    videoAdditionalInfo: String,
    authorName: String,
    isAuthorOfficial: Boolean,
    isSelected: Boolean,
    onAuthorClick: () -> Unit = {},
    onVideoItemLongClick: () -> Unit = {},
    onAuthorLongClick: () -> Unit = {},
    isLandscape: Boolean = false,
) = VideoItemHorizontal(
    modifier = modifier,
    imageUrl = previewImageUrl,
    isOnline = isLivestream,
    adultStubSize = size.takeIf { isAdult },
    duration = videoDuration,
    isViewed = false,
    badge = ageRating,
    videoTitle = videoTitle,
    isPremium = false,
    videoAdditionalInfo = videoAdditionalInfo,
    authorName = authorName,
    isSubscribed = false,
    isSelected = isSelected,
    onLongClick = onVideoItemLongClick,
    onAuthorClick = onAuthorClick,
    isAuthorVerified = isAuthorOfficial,
)

/** The description widget's form, in the same terms; the eye button and avatar are not drawn. */
@Composable
fun VideoItemHorizontal(
    modifier: Modifier = Modifier,
    isAdult: Boolean,
    avatarUrl: String?,
    ageRating: String?,
    duration: String?,
    videoImageUrl: String?,
    title: String,
    additionalInfo: String,
    authorName: String,
    isAuthorOfficial: Boolean,
    isLivestream: Boolean,
    onClick: () -> Unit = {},
    onAuthorClick: () -> Unit = {},
    onEyeClick: () -> Unit = {},
    isShowEyeButton: Boolean = false,
    isSelected: Boolean = false,
) = VideoItemHorizontal(
    modifier = modifier,
    imageUrl = videoImageUrl,
    isOnline = isLivestream,
    adultStubSize = AdultStubForVideoItemSize.XL.takeIf { isAdult },
    duration = duration,
    isViewed = false,
    badge = ageRating,
    videoTitle = title,
    isPremium = false,
    videoAdditionalInfo = additionalInfo,
    authorName = authorName,
    isSubscribed = false,
    isSelected = isSelected,
    onClick = onClick,
    onAuthorClick = onAuthorClick,
    isAuthorVerified = isAuthorOfficial,
)
