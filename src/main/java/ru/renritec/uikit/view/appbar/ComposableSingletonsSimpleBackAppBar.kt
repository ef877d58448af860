/*
 * Holds a fixed composable lambda that renders SimpleBackAppBar with a sample title.
 */
package ru.renritec.uikit.view.appbar

import androidx.compose.runtime.Composable

internal object ComposableSingletonsSimpleBackAppBar {
    val lambda2: @Composable () -> Unit = {
        SimpleBackAppBar(
            title = "App bar"
        )
    }

}
