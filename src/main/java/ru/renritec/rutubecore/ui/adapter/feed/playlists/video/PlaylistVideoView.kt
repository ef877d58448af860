/*
 * Callbacks a playlist video row gets from its presenter: open the more popup with video details,
 * and switch its selected highlight.
 */
package ru.renritec.rutubecore.ui.adapter.feed.playlists.video

import ru.renritec.analytics.core.ContentType
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

interface PlaylistVideoView : BaseResourceView {
    fun showPopup(
        videoHash: String,
        authorId: String?,
        pepper: String?,
        videoUrl: String?,
        position: Int?,
        contentType: ContentType
    )

    fun updateSelection(isSelected: Boolean)
}
