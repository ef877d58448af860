/*
 * Draws one video row: a thumbnail, a 6 dp gap, then a description block with title, extra info,
 * author and an optional more button. Two local states drive it. One is a selection flag that
 * tints the background when the selector's current selection equals videoId. The other is a
 * loading flag for the more button, fed by the flow that moreButtonLoadingProvider returns for
 * this videoId. Each state is seeded inside remember and then updated by its own LaunchedEffect
 * collector, which restarts whenever its keys change.
 */
package ru.renritec.uikit.main.view.video

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import ru.renritec.multiplatform.core.appium.appiumTag
import ru.renritec.uikit.main.view.video.components.AdultStubForVideoItemSize
import ru.renritec.uikit.main.view.video.components.VideoItemDescription
import ru.renritec.uikit.main.view.video.components.VideoItemImage
import ru.renritec.uikit.main.view.video.helper.VideoItemSelector
import ru.renritec.uikit.main.view.video.helper.rememberVideoItemSelector
import ru.renritec.uikit.theme.extendedColors
import ru.renritec.uikit.utils.clickableWithoutIndication
import ru.renritec.uikit.view.spacer.HorizontalSpacer

@Composable
fun VideoItemVertical(
    modifier: Modifier = Modifier,
    imageModifier: Modifier = Modifier,
    videoId: String,
    imageUrl: String?,
    isAdult: Boolean,
    adultStubSize: AdultStubForVideoItemSize? = AdultStubForVideoItemSize.S,
    duration: String?,
    isWatched: Boolean,
    badgeText: String?,
    videoTitle: String,
    isHighlighted: Boolean,
    videoAdditionalInfo: String,
    authorName: String,
    isAuthorClickable: Boolean,
    isMoreButtonVisible: Boolean = true,
    onClick: () -> Unit = {},
    onMoreClick: () -> Unit = {},
    onAuthorClick: () -> Unit = {},
    moreButtonLoadingProvider: (String) -> StateFlow<Boolean> = { MutableStateFlow(false) },
    contentPadding: PaddingValues = PaddingValues.Absolute(),
    selector: VideoItemSelector = rememberVideoItemSelector(),
) {
    // remember has no key, so this initial comparison runs only once per slot; if videoId later
    // changes, the flag stays stale until the selection collector below restarts and overwrites
    // it.
    val isSelected = remember { mutableStateOf(videoId == selector.videoItemSelection.value) }
    val backgroundColor = if (isSelected.value) {
        MaterialTheme.extendedColors.whiteToPrimary
    } else {
        Color.Transparent
    }
    // background comes before padding, so the tint also covers the padded area, while the click
    // handler is added after padding and so only covers the inner area.
    val surfaceModifier = modifier
        .background(backgroundColor)
        .padding(contentPadding).clickableWithoutIndication(onClick).appiumTag("video_item_vertical_surface")
    Row(
        modifier = surfaceModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Starts as false, so the more button shows as not loading until the provider's flow
        // emits.
        val isMoreButtonLoading = remember { mutableStateOf(false) }
        VideoItemImage(
            modifier = imageModifier,
            imageUrl = imageUrl,
            isAdultContent = isAdult,
            adultSize = adultStubSize ?: AdultStubForVideoItemSize.S,
            overlayText = badgeText,
            overlayIsLive = false,
            overlayExtra = duration,
        )

        HorizontalSpacer(6.dp)

        VideoItemDescription(
            videoTitle = videoTitle,
            showHits = false,
            videoAdditionalInfo = videoAdditionalInfo,
            authorName = authorName,
            isOfficial = false,
            showMoreButton = isMoreButtonVisible,
            onMoreButtonClick = onMoreClick,
            isLoading = isMoreButtonLoading.value,
        )
        // Keyed on videoId, so a row reused for another video cancels the old collection and
        // subscribes to the new id's flow; the default provider returns a fresh flow holding
        // false, so loading stays off.
        LaunchedEffect(videoId) {
            moreButtonLoadingProvider(videoId).collectLatest { isLoading ->
                isMoreButtonLoading.value = isLoading
            }
        }
    }

    // Keeps the highlight in sync with the currently selected video id
    LaunchedEffect(selector, videoId) {
        // For example, if the selection emits "a" and this row's videoId is "b", the flag becomes
        // false and the background turns transparent.
        selector.videoItemSelection.collectLatest { selectedId ->
            isSelected.value = selectedId == videoId
        }
    }
}
