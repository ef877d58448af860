/*
 * Adds one vertical video row per playlist item to a lazy list, passing each click and more-button
 * tap to callbacks along with the item and its position. Every row uses a fixed 140×80 dp preview,
 * small adult stub, no watched or highlighted state, and a non-clickable author. More-button
 * visibility applies to all rows at once, while its loading state is read per item through
 * moreButtonLoadingProvider.
 */
package ru.renritec.multiplatform.shared.video.playlist.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.MutableStateFlow

import ru.renritec.multiplatform.shared.video.playlist.presentation.PlaylistState
import ru.renritec.uikit.main.view.video.VideoItemVertical
import ru.renritec.uikit.main.view.video.components.AdultStubForVideoItemSize
import ru.renritec.uikit.main.view.video.helper.VideoItemSelector

/**
 * The suppression covers the underscore-prefixed locals below. This is a LazyListScope extension,
 * so it must be called inside a lazy list's content builder.
 */
@Suppress("LocalVariableName")
internal fun LazyListScope.playlistContentItemContent(
    items: List<PlaylistState.PlaylistVideo>,
    isNeedShowMoreButton: Boolean,
    onClick: (PlaylistState.PlaylistVideo, Int) -> Unit,
    onMoreButtonClick: (PlaylistState.PlaylistVideo, Int) -> Unit,
    moreButtonLoadingProvider: (PlaylistState.PlaylistVideo) -> Boolean,
    itemContentPaddingValues: PaddingValues,
    videoSelector: VideoItemSelector,
) {
    // No key is given, so rows are identified by position, and index is the list position passed
    // to both callbacks, e.g. the third item reports 2.
    itemsIndexed(items) { index, video ->
        val _onClick = remember(onClick, video, index) { { onClick(video, index) } }
        // Both lambdas are remembered with the callback, video and index as keys, so recomposition
        // hands VideoItemVertical the same instance unless one of those changes.
        val _onMoreClick = remember(onMoreButtonClick, video, index) { { onMoreButtonClick(video, index) } }

        // animateItem animates rows appearing, disappearing or moving, and with positional keys a
        // reorder is seen as changed content at each position.
        VideoItemVertical(
            modifier = Modifier
                .fillMaxWidth()
                .animateItem(),
            imageModifier = Modifier
                .size(
                    width = 140.dp,
                    height = 80.dp,
                ),
            videoId = video.videoId,
            imageUrl = video.previewImageUrl,
            isAdult = video.isAdult,
            adultStubSize = AdultStubForVideoItemSize.S,
            badgeText = video.ageRating,
            duration = video.videoDuration,
            isWatched = false,
            videoTitle = video.videoTitle,
            isHighlighted = false,
            videoAdditionalInfo = video.videoAdditionalInfo,
            authorName = video.authorName,
            isAuthorClickable = false,
            isMoreButtonVisible = isNeedShowMoreButton,
            onClick = _onClick,
            onMoreClick = _onMoreClick,
            moreButtonLoadingProvider = { MutableStateFlow(moreButtonLoadingProvider(video)) },
            contentPadding = itemContentPaddingValues,
            selector = videoSelector
        )
    }
}
