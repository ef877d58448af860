/*
 * Hosts the Compose DownloadedVideosButton inside a classic View so it can be placed in view-based
 * layouts. Every setter replaces one DownloadedVideosButtonViewState held in Compose state with a
 * copy that differs in a single field. Each replacement recomposes Content, which draws the button
 * inside the day/night theme. Setters may be called in any order.
 */
package ru.renritec.uikit.main.adapters.settings.viewholders.videodownloaded

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import ru.renritec.uikit.main.adapters.settings.options.DownloadedVideosOption
import ru.renritec.uikit.main.theme.RenritecThemeDayNight
import ru.renritec.uikit.main.view.button.DownloadedVideosButton

class DownloadedVideosButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * Held in mutableStateOf, so reading it in Content subscribes the composition, and assigning a
     * new copy is what tells Compose to redraw.
     */
    private var viewState by mutableStateOf(DownloadedVideosButtonViewState())

    init {
        // The composition is disposed only when the view tree's lifecycle owner is destroyed, not
        // on each detach, so a view that is detached and reattached in a list keeps its
        // composition.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    @Composable
    override fun Content() {
        RenritecThemeDayNight {
            DownloadedVideosButton(viewState)
        }
    }

    fun setDownloadState(downloadViewState: DownloadedVideosOption.State) {
        viewState = viewState.copy(downloadState = downloadViewState)
    }

    fun setOnClick(onClick: () -> Unit) {
        viewState = viewState.copy(onClick = onClick)
    }

    fun setVideoCounter(newVideoCount: Int) {
        viewState = viewState.copy(videosCounter = newVideoCount)
    }

    fun setDownloadedSize(totalBytes: String) {
        viewState = viewState.copy(totalBytes = totalBytes)
    }

    fun setShowArrow(isShow: Boolean) {
        viewState = viewState.copy(isShowArrow = isShow)
    }

    fun setShowSeparator(isShow: Boolean) {
        viewState = viewState.copy(isShowSeparator = isShow)
    }

    fun setIsEnabled(isEnabled: Boolean) {
        viewState = viewState.copy(isEnabled = isEnabled)
    }
}
