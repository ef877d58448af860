/*
 * Lays out a back-navigation app bar as a single horizontal row holding an up-arrow icon button, a
 * title and optional trailing content. The class captures every setting at construction and draws
 * them when invoked, so an instance is called like a composable function inside a composition. The
 * click handler is passed down to the private icon button, and a null handler leaves the button
 * shown but doing nothing.
 */
package ru.renritec.uikit.view.appbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.renritec.multiplatform.core.appium.appiumTag
import ru.renritec.uikit.R
import ru.renritec.uikit.theme.extendedColors

internal class SimpleBackAppBarContent(
    private val onNavigationIconClick: (() -> Unit)?,
    private val textStyle: TextStyle?,
    private val title: String,
    private val overflow: TextOverflow,
    private val maxLines: Int,
    private val content: (@Composable () -> Unit)?,
) {
    @Composable
    operator fun invoke() {
        // Spans the full width with a 46.5 dp minimum height, and wrapContentHeight lets the row
        // grow past that when the title spans several lines.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .absolutePadding(left = 4.dp, right = 4.dp)
                .defaultMinSize(minHeight = 46.5.dp)
                .wrapContentHeight()
                .appiumTag("app_bar_back_surface"),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Up_button(onNavigationIconClick)
            // Weight 1f gives the title only the width left after the button and trailing content
            // are measured, so a long title is cut by overflow and maxLines instead of pushing
            // content off screen; a null textStyle falls back to the theme's h6.
            Text(
                text = title,
                modifier = Modifier
                    .padding(end = 12.dp)
                    .weight(weight = 1f)
                    .appiumTag("app_bar_back_text"),
                color = MaterialTheme.extendedColors.titleTextColor,
                maxLines = maxLines,
                overflow = overflow,
                style = textStyle ?: MaterialTheme.typography.h6
            )
            // Any trailing content sits at the right end of the row, after the title.
            content?.invoke()
        }
    }

    @Composable
    private fun Up_button(onNavigationIconClick: (() -> Unit)?) {
        // The 2 dp top padding shifts the icon slightly down relative to the vertically centered
        // title.
        IconButton(
            onClick = { onNavigationIconClick?.invoke() },
            modifier = Modifier
                .absolutePadding(top = 2.dp)
                .appiumTag("app_bar_back_icon"),
            content = {
                Icon(
                    painterResource(R.drawable.ic_up_button), contentDescription = null,
                    tint = MaterialTheme.extendedColors.tintOnBackground
                )
            }
        )
    }
}
