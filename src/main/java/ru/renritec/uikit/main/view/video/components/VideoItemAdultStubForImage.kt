/*
 * Draws an "18+" badge centered on a darkened layer that hides a video preview. VideoItemImage
 * places it above the thumbnail. The size parameter supplies the badge's border shape, padding and
 * font size.
 */
package ru.renritec.uikit.main.view.video.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ru.renritec.uikit.theme.RenritecColor

@Composable
fun VideoItemAdultStubForImage(
    isVisible: Boolean,
    size: AdultStubForVideoItemSize,
    modifier: Modifier = Modifier
) {
    // When isVisible is false nothing is emitted at all, so the content beneath stays fully
    // visible.
    if (isVisible) {
        // fillMaxSize makes the dark layer cover the whole parent box, and alpha 0.8 lets a little
        // of what lies underneath show through.
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(color = Color.Black.copy(alpha = 0.8f)),
            contentAlignment = Alignment.TopStart
        ) {
            // The border comes before the padding, so the outline encloses both the text and its
            // padding rather than hugging the glyphs.
            Text(
                modifier = Modifier
                    .align(Alignment.Center)
                    .border(1.dp, RenritecColor.white, size.shape)
                    .padding(
                        horizontal = size.paddingHorizontal,
                        vertical = size.paddingVertical
                    ),
                text = "18+",
                color = RenritecColor.white,
                fontSize = size.fontSize
            )
        }
    }
}
