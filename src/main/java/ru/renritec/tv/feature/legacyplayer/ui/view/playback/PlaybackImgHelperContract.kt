package ru.renritec.tv.feature.legacyplayer.ui.view.playback

import android.widget.ViewSwitcher

/**
 * Loads the timeline preview image of a moment of the video into the preview switcher.
 */
interface PlaybackImgHelperContract {
    fun loadImageToViewSwitcher(thumbnailUrl: String, timeMs: Int, switcher: ViewSwitcher)
}
