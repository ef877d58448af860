/*
 * Composable placeholder shown when a channel search has nothing to list. It stacks a title and a
 * subtitle from string resources. Both are centered and drawn in the same grey and Inter font
 * family. The caller's modifier controls the column's size and placement. A preview renders it at
 * 854 by 480 dp.
 */
package ru.renritec.app.ui.view.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.renritec.app.R
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.tv.theme.FontFamily

@Composable
fun ChannelSearchEmptyListPlaceholder(modifier: Modifier = Modifier) {
    // Both texts are centered on both axes within whatever size the caller's modifier gives.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            modifier = Modifier.wrapContentWidth(),
            text = stringResource(R.string.channel_search_empty_title),
            textAlign = TextAlign.Center,
            color = RenritecColor.grey20,
            fontSize = 25.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = FontFamily.interFontFamily,
            lineHeight = 28.sp,
        )

        // Unlike the title, the subtitle is held to a single line, 8 dp below the title.
        Text(
            modifier = Modifier
                .padding(top = 8.dp)
                .wrapContentWidth(),
            text = stringResource(R.string.channel_search_empty_subtitle),
            maxLines = 1,
            textAlign = TextAlign.Center,
            color = RenritecColor.grey20,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily.interFontFamily,
            lineHeight = 21.sp,
        )
    }
}

/**
 * Preview canvas of 854 by 480 dp, in landscape proportions.
 */
@Preview(
    heightDp = 480,
    widthDp = 854,
)
@Composable
fun ChannelSearchPlaceholderPreview() {
    // wrapContentSize lets the column shrink to its texts and sit centered in the preview.
    ChannelSearchEmptyListPlaceholder(
        modifier = Modifier.wrapContentSize(),
    )
}
