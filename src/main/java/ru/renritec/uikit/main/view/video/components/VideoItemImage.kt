/*
 * Renders a rounded video thumbnail and picks the layers drawn over it from isAdultContent. The
 * image is always handed to blurIfNeeded with that flag. For normal content
 * VideoItemOverlayForImage is asked to show its age, live and time labels. For adult content the
 * overlay is told not to show, and VideoItemAdultStubForImage covers the thumbnail with the 18+
 * badge.
 */
package ru.renritec.uikit.main.view.video.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import ru.renritec.multiplatform.core.appium.appiumTag
import ru.renritec.uikit.theme.extendedColors
import ru.renritec.uikit.utils.blurIfNeeded

@Composable
fun VideoItemImage(
    modifier: Modifier = Modifier,
    imageUrl: String?,
    isAdultContent: Boolean,
    adultSize: AdultStubForVideoItemSize,
    overlayText: String?,
    overlayIsLive: Boolean,
    overlayExtra: String?,
    backgroundColor: Color = MaterialTheme.extendedColors.neutral500to300,
    cornerRadius: Dp = 10.dp
) {
    // Clipping the outer Box cuts the image, overlay and stub to the same rounded corners, 10 dp
    // unless overridden.
    Box(modifier = modifier.clip(RoundedCornerShape(cornerRadius)), contentAlignment = Alignment.TopStart) {
        // Crop fills the box and trims the excess. The background color shows wherever the image
        // draws nothing, such as before it loads. The appiumTag gives UI automation a fixed handle
        // on the preview.
        AsyncImage(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor)
                .blurIfNeeded(isAdultContent)
                .appiumTag("video_preview"),
            model = imageUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop
        )
        // Box children draw in order, so this overlay sits above the image.
        VideoItemOverlayForImage(
            showOverlay = !isAdultContent,
            ageLabel = overlayText,
            isLive = overlayIsLive,
            timeLabel = overlayExtra
        )
        // Drawn last, so the stub lies over both image and overlay. It emits nothing unless
        // isAdultContent is true.
        VideoItemAdultStubForImage(isAdultContent, adultSize)
    }
}
