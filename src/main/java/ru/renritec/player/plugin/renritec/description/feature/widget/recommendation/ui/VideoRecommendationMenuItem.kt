package ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.ui

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.domain.VideoRecommendation
import ru.renritec.uikit.main.view.video.VideoItemHorizontal
import ru.renritec.uikit.main.view.video.components.AdultStubForVideoItemSize

/**
 * Shows one loaded recommendation. Keep its width equal to VideoRecommendationShimmerItem's 224dp
 * so the row keeps its layout when loading ends. Callbacks default to no-ops, so callers pass only
 * the ones they handle.
 */
@Composable
fun VideoRecommendationMenuItem(
    modifier: Modifier = Modifier,
    state: VideoRecommendation,
    onAuthorClick: () -> Unit = {},
    onVideoItemLongClick: () -> Unit = {},
    onAuthorLongClick: () -> Unit = {},
    isLandscape: Boolean = false,
) {
    VideoItemHorizontal(
        modifier = modifier.width(224.dp),
        previewImageUrl = state.previewImageUrl,
        isAdult = state.isAdult,
        size = AdultStubForVideoItemSize.M,
        ageRating = state.ageRating,
        isLivestream = state.isLivestream,
        videoDuration = state.videoDuration,
        videoTitle = state.videoTitle,
        isNeedShowEye = state.isNeedShowEye,
        videoAdditionalInfo = state.videoAdditionalInfo,
        authorName = state.authorName,
        isAuthorOfficial = state.isAuthorOfficial,
        false,
        onAuthorClick = onAuthorClick,
        onVideoItemLongClick = onVideoItemLongClick,
        onAuthorLongClick = onAuthorLongClick,
        isLandscape = isLandscape,
    )
}
