/*
 * Holds two composable lambdas as top-level values. One draws a tinted vertical three-dot icon.
 * The other lays out VideoItemDescription with fixed sample text on the theme background.
 */
package ru.renritec.uikit.main.view.video.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ru.renritec.uikit.theme.extendedColors

/**
 * The icon has a null content description, so accessibility services skip it. Its tint comes from
 * extendedColors rather than the icon's default content color.
 */
internal val lambda1 = @Composable {
    Icon(
        imageVector = Icons.Filled.MoreVert,
        contentDescription = null,
        tint = MaterialTheme.extendedColors.neutral300to500
    )
}

internal val lambda2 = @Composable {
    Box(
        modifier = Modifier.background(MaterialTheme.colors.background),
        contentAlignment = Alignment.TopStart
    ) {
        // Every boolean flag is on, so each optional part that VideoItemDescription gates on these
        // flags is requested at once, beside a long title that may wrap.
        VideoItemDescription(
            modifier = Modifier,
            videoTitle = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor",
            showMoreButton = true,
            videoAdditionalInfo = "1 million views",
            authorName = "Author Name",
            showHits = true,
            isOfficial = true
        )
    }
}
