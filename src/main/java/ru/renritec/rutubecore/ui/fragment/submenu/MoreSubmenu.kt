/*
 * Video action submenu whose share link is built from the video id plus the optional pepper and
 * video URL. Its entries depend on whether the favourites manager reports the video as favourite.
 */
package ru.renritec.rutubecore.ui.fragment.submenu

import android.content.Context
import android.view.View
import ru.renritec.analytics.core.ContentType
import ru.renritec.common.navigation.args.SourceFrom
import ru.renritec.mainbottomsheet.submenu.SubmenuItem
import ru.renritec.rutubecore.ui.activity.tabs.RootPresenter
import ru.renritec.rutubecore.utils.ShareVideoUtil

class MoreSubmenu(
    rootPresenter: RootPresenter,
    currentPlayerVideoId: String,
    val pepper: String?,
    view: View?,
    val videoUrl: String?,
    sourceFrom: SourceFrom,
    screenSlug: String?,
    context: Context,
    position: Int?,
    videoId: String,
    playlistId: String?,
    authorId: String?,
    contentType: ContentType,
) :
    VideoActionSubmenu(rootPresenter, videoId, authorId, sourceFrom, screenSlug, context, view, position, currentPlayerVideoId = currentPlayerVideoId, playlistId = playlistId, contentType = contentType) {

    override fun getShareUrl(): String {
        return ShareVideoUtil.createShareUrl(videoId, pepper, videoUrl)
    }

    /**
     * For a favourite video the order is share, complain, remove from watch later; otherwise it is
     * share, add to watch later, complain.
     */
    override fun getSubmenuItems(): MutableList<SubmenuItem> {
        return if (favouritesManager.isVideoFavourite(videoId)) {
            mutableListOf(actionShare, actionComplain, actionRemoveFromWatchLater)
        } else {
            mutableListOf(actionShare, actionAddToWatchLater, actionComplain)
        }
    }

    /**
     * This runs after pepper and videoUrl are assigned, whereas the base constructor runs before
     * they are set.
     */
    init {
        showSubmenu()
    }

}
