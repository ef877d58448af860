/*
 * Renders a playlist video row. It builds the more submenu for the row's button from
 * presenter-supplied details plus the parent presenter's screen slug and source, and it paints the
 * row container with a themed highlight when selected or transparent otherwise.
 */
package ru.renritec.rutubecore.ui.adapter.feed.playlists.video

import android.view.View
import androidx.core.content.ContextCompat
import ru.renritec.analytics.core.ContentType
import ru.renritec.common.navigation.args.orSourceUnknown
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.analytics.interfaces.IProvideSourceName
import ru.renritec.rutubecore.ui.adapter.feed.video.VideoViewHolder
import ru.renritec.rutubecore.ui.fragment.submenu.MoreSubmenu
import ru.renritec.rutubecore.utils.getColorFromAttr
import ru.renritec.uikit.main.R as UikitR

class PlaylistVideoViewHolder(view: View) : VideoViewHolder(view), PlaylistVideoView {
    private var popup: MoreSubmenu? = null

    override fun showPopup(
        videoHash: String,
        authorId: String?,
        pepper: String?,
        videoUrl: String?,
        position: Int?,
        contentType: ContentType
    ) {
        // No popup is built unless both the presenter and its root presenter exist, and in that
        // case the field keeps any earlier popup.
        presenter?.let { presenter ->
            presenter.rootPresenter?.let { rootPresenter ->
                val parentScreenSlug = presenter.parentPresenter?.parentScreenSlug
                // A parent presenter that does not implement IProvideSourceName yields null here,
                // which is then passed through orSourceUnknown.
                val sourceFrom = (presenter.parentPresenter as? IProvideSourceName)
                    ?.sourceFrom
                    .orSourceUnknown()

                popup = MoreSubmenu(
                    rootPresenter,
                    "",
                    pepper,
                    cvfMore,
                    videoUrl,
                    sourceFrom,
                    parentScreenSlug,
                    cvfMore.context,
                    position,
                    videoHash,
                    null,
                    authorId,
                    contentType
                )
            }
        }
    }

    override fun updateSelection(isSelected: Boolean) {
        // If the theme attribute does not resolve, the method returns without touching the
        // background, even when deselecting.
        var color = itemView.context
            .getColorFromAttr(UikitR.attr.colorWhiteToPrimary)
            ?.toInt()
            ?: return

        if (!isSelected) {
            color = ContextCompat.getColor(itemView.context, R.color.transparent)
        }

        itemView.findViewById<View?>(R.id.container)?.setBackgroundColor(color)
    }

}
