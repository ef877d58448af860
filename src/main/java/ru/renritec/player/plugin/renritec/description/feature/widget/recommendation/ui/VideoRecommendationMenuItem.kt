/*
 * Shows one loaded recommendation as a 224dp-wide horizontal video card. It maps fields of a
 * VideoRecommendation onto VideoItemHorizontal and passes the click callbacks through.
 */
package ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.ui

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.domain.VideoRecommendation
import ru.renritec.uikit.main.view.video.VideoItemHorizontal
import ru.renritec.uikit.main.view.video.components.AdultStubForVideoItemSize

@Composable
fun VideoRecommendationMenuItem(
    modifier: Modifier = Modifier,
    state: VideoRecommendation,
    onClick: () -> Unit = {},
    onAuthorClick: () -> Unit = {},
    onVideoItemLongClick: () -> Unit = {},
    onAuthorLongClick: () -> Unit = {},
    isLandscape: Boolean = false,
) {
    // The adult stub size is M when state.isAdult is true and null otherwise. The viewed, premium
    // and subscribed flags are always false rather than read from state, and isLivestream is
    // passed as isOnline.
    VideoItemHorizontal(
        modifier = modifier.width(224.dp),
        imageUrl = state.previewImageUrl,
        isOnline = state.isLivestream,
        adultStubSize = AdultStubForVideoItemSize.M.takeIf { state.isAdult },
        duration = state.videoDuration,
        isViewed = false,
        badge = state.ageRating,
        videoTitle = state.videoTitle,
        isPremium = false,
        videoAdditionalInfo = state.videoAdditionalInfo,
        authorName = state.authorName,
        isSubscribed = false,
        onClick = onClick,
        onLongClick = onVideoItemLongClick,
        onAuthorClick = onAuthorClick,
        isAuthorVerified = state.isAuthorOfficial,
    )
}
