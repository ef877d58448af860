package ru.renritec.uikit.tv.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.ComposeView

/**
 * Sets Compose content that takes the focus whenever the view itself gets it from the view
 * hierarchy (D-pad navigation between views and Compose).
 */
fun ComposeView.setFocusableContent(content: @Composable (FocusRequester) -> Unit) {
    val focusRequester = FocusRequester()
    isFocusable = true
    setContent { content(focusRequester) }
    setOnFocusChangeListener { _, hasFocus ->
        // requestFocus throws while the content has not composed or not attached the requester.
        if (hasFocus) runCatching { focusRequester.requestFocus() }
    }
}
