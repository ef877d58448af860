/*
 * Video action submenu that also passes a shelf position and shelf id to the base class. It builds
 * its share link from the video id alone and lists entries according to the video's favourite
 * state.
 */
package ru.renritec.rutubecore.ui.fragment.submenu

import android.view.View
import ru.renritec.analytics.core.ContentType
import ru.renritec.common.navigation.args.SourceFrom
import ru.renritec.mainbottomsheet.submenu.SubmenuItem
import ru.renritec.rutubecore.ui.activity.tabs.RootPresenter
import ru.renritec.rutubecore.utils.ShareVideoUtil

class PlaylistSubmenu(
    rootPresenter: RootPresenter,
    videoId: String,
    authorId: String?,
    sourceFrom: SourceFrom?,
    view: View,
    screenSlug: String?,
    position: Int?,
    shelvePosition: Int? = null,
    shelveId: String?,
    contentType: ContentType,
) :
    VideoActionSubmenu(rootPresenter, videoId, authorId, sourceFrom, screenSlug, view.context, view, position, shelvePosition, shelveId, contentType = contentType) {

    /**
     * Because this is in the subclass init block, the menu is shown only after the base
     * constructor has finished.
     */
    init {
        showSubmenu()
    }

    override fun getShareUrl(): String {
        return ShareVideoUtil.createShareUrl(videoId)
    }

    /**
     * This gives the same order as MoreSubmenu: share first, then either add to watch later before
     * complain, or remove from watch later after complain.
     */
    override fun getSubmenuItems(): MutableList<SubmenuItem> {
        val submenuItems = mutableListOf<SubmenuItem>()
        submenuItems.add(actionShare)
        if (!favouritesManager.isVideoFavourite(videoId)) {
            submenuItems.add(actionAddToWatchLater)
        }
        submenuItems.add(actionComplain)

        if (favouritesManager.isVideoFavourite(videoId)) {
            submenuItems.add(actionRemoveFromWatchLater)
        }
        return submenuItems
    }
}
