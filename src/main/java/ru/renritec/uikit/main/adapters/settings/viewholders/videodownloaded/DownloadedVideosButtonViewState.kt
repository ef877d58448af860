package ru.renritec.uikit.main.adapters.settings.viewholders.videodownloaded

import ru.renritec.uikit.main.adapters.settings.options.DownloadedVideosOption

/**
 * What the downloaded videos row shows; totalBytes is display text.
 */
data class DownloadedVideosButtonViewState(
    val downloadState: DownloadedVideosOption.State = DownloadedVideosOption.State.ContentNotExist,
    val videosCounter: Int = 0,
    val totalBytes: String = "",
    val isShowArrow: Boolean = true,
    val isShowSeparator: Boolean = false,
    val isEnabled: Boolean = true,
    val onClick: () -> Unit = {},
)
