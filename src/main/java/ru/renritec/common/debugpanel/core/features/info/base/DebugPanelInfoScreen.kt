/*
 * Renders an info feature's view state inside the shared panel layout. It shows a progress
 * indicator while loading, a centred error caption on failure, and otherwise one row per loaded
 * item.
 */
package ru.renritec.common.debugpanel.core.features.info.base

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import ru.renritec.common.debugpanel.core.devKit.PanelFeatureScreen
import ru.renritec.common.debugpanel.core.devKit.PanelInfoListItem
import ru.renritec.uikit.view.progress.SimpleCircularProgressIndicator

@Composable
fun DebugPanelInfoScreen(
    viewState: DebugPanelInfoViewState,
) {
    PanelFeatureScreen(modifier = Modifier.fillMaxSize()) {
        // The loading flag is checked before the error flag, so a state with both set shows the
        // spinner.
        when {
            viewState.isLoading -> SimpleCircularProgressIndicator(true)

            // A fixed caption, centred horizontally, with no details of the failure.
            viewState.isError -> Text(
                text = "Ошибка загрузки информации",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.caption
            )

            else -> {
                // Each item's name becomes the row title. canCopyInfo decides, per row, whether
                // the value can be copied to the clipboard. An empty list draws no rows.
                viewState.info.forEach { item ->
                    PanelInfoListItem(
                        title = AnnotatedString(item.name),
                        info = AnnotatedString(item.info),
                        isCopyToClipBoardEnabled = item.canCopyInfo,
                    )
                }
            }
        }
    }
}
