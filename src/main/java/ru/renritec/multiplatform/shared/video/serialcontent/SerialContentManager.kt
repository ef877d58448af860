/*
 * Declares the contract for loading series content by video ID and publishing it, with the
 * selected season and video, through one state flow.
 */
package ru.renritec.multiplatform.shared.video.serialcontent

import kotlinx.coroutines.flow.StateFlow
import ru.renritec.multiplatform.shared.video.serialcontent.domain.model.SerialContent

interface SerialContentManager {
    val managerState: StateFlow<ManagerState>
    val serialContent: SerialContent
        get() = managerState.value.serialContent

    fun loadSerialContent(videoId: String, forceLoad: Boolean = false)

    fun clear()

    /**
     * The defaults are the idle state: season 0, an empty video ID, not loading and an empty
     * SerialContent.
     */
    data class ManagerState(
        val currentSeason: Int = 0,
        val currentVideoId: String = "",
        val isLoadingSerialContent: Boolean = false,
        val serialContent: SerialContent = SerialContent()
    )
}
