/*
 * Renders one recommended video as a horizontal video card by mapping fields of a
 * VideoRecommendation onto VideoItemHorizontal and passing the caller's click callbacks through.
 */
package ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.domain.VideoRecommendation
import ru.renritec.uikit.main.view.video.VideoItemHorizontal
import ru.renritec.uikit.main.view.video.components.AdultStubForVideoItemSize

/**
 * The adult stub is sent at XL size only when state.isAdult is true and as null otherwise, and
 * onLongClick gets null instead of onMoreButtonClick while moreButtonProcessing is true.
 */
@Composable
internal fun VideoRecommendationWidget(
    modifier: Modifier = Modifier,
    state: VideoRecommendation,
    onClick: () -> Unit = {},
    onAuthorClick: () -> Unit = {},
    onEyeClick: () -> Unit = {},
    isSelected: Boolean = false,
    onMoreButtonClick: () -> Unit = {},
    moreButtonProcessing: Boolean = false,
) {
    // The viewed, premium and subscribed flags are fixed to false here rather than taken from the
    // recommendation.
    VideoItemHorizontal(
        modifier = modifier,
        imageUrl = state.previewImageUrl,
        isOnline = state.isLivestream,
        adultStubSize = AdultStubForVideoItemSize.XL.takeIf { state.isAdult },
        duration = state.videoDuration,
        isViewed = false,
        badge = state.ageRating,
        videoTitle = state.videoTitle,
        isPremium = false,
        videoAdditionalInfo = state.videoAdditionalInfo,
        authorName = state.authorName,
        isSubscribed = false,
        isSelected = isSelected,
        onClick = onClick,
        onLongClick = onMoreButtonClick.takeUnless { moreButtonProcessing },
        onAuthorClick = onAuthorClick,
        isAuthorVerified = state.isAuthorOfficial,
    )
}
