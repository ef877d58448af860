/*
 * Wraps the app bar contents in a Surface of the given colour, transparent by default. It forwards
 * the title, back action, text settings and optional end content to SimpleBackAppBarContent.
 */
package ru.renritec.uikit.view.appbar

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

/**
 * App bar with a back button and a title; optional content stands at its end.
 */
@Composable
fun SimpleBackAppBar(
    title: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Transparent,
    navigationAction: (() -> Unit)? = null,
    textStyle: TextStyle? = null,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    maxLines: Int = 1,
    content: (@Composable () -> Unit)? = null,
) {
    Surface(modifier = modifier, color = color) {
        // That call returns a composable lambda, which is invoked at once so that its content is
        // placed inside the Surface.
        SimpleBackAppBarContent(navigationAction, textStyle, title, overflow, maxLines, content)()
    }
}
