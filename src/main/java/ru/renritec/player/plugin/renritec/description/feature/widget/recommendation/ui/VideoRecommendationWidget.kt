package ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.domain.VideoRecommendation
import ru.renritec.uikit.main.view.video.VideoItemHorizontal

/**
 * Maps one VideoRecommendation onto VideoItemHorizontal. Selection comes from the caller, not the
 * state, and every callback defaults to a no-op so callers may omit them.
 */
@Composable
internal fun VideoRecommendationWidget(
    modifier: Modifier = Modifier,
    state: VideoRecommendation,
    onClick: () -> Unit = {},
    onAuthorClick: () -> Unit = {},
    onEyeClick: () -> Unit = {},
    isSelected: Boolean = false,
) {
    // Eye button visibility follows state.isNeedShowEye alone, whatever onEyeClick is passed.
    VideoItemHorizontal(
        modifier = modifier,
        isAdult = state.isAdult,
        avatarUrl = state.authorAvatarUrl,
        ageRating = state.ageRating,
        duration = state.videoDuration,
        videoImageUrl = state.previewImageUrl,
        title = state.videoTitle,
        additionalInfo = state.videoAdditionalInfo,
        authorName = state.authorName,
        isAuthorOfficial = state.isAuthorOfficial,
        isLivestream = state.isLivestream,
        onClick = onClick,
        onAuthorClick = onAuthorClick,
        onEyeClick = onEyeClick,
        isShowEyeButton = state.isNeedShowEye,
        isSelected = isSelected,
    )
}
