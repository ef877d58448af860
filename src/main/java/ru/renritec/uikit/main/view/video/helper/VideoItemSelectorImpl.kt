package ru.renritec.uikit.main.view.video.helper

import androidx.compose.runtime.saveable.Saver
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the id of the selected video of a list; the item with that id is highlighted.
 */
interface VideoItemSelector {
    val videoItemSelection: StateFlow<String?>
}

internal class VideoItemSelectorImpl(value: String?) : VideoItemSelector {

    override val videoItemSelection = MutableStateFlow(value)

    companion object {
        val saver = Saver<VideoItemSelectorImpl, String>(
            save = { it.videoItemSelection.value },
            restore = { VideoItemSelectorImpl(it) },
        )
    }
}
