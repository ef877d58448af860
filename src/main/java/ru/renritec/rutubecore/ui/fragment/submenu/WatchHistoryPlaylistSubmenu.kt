/*
 * Bottom-sheet video actions for the watch-history playlist, built on VideoActionSubmenu with the
 * context taken from the view. Constructing an instance shows the menu at once. The class sets the
 * item list, the share link and the position used when a video is removed from history.
 */
package ru.renritec.rutubecore.ui.fragment.submenu

import android.view.View
import ru.renritec.analytics.core.ContentType
import ru.renritec.common.navigation.args.SourceFrom
import ru.renritec.mainbottomsheet.submenu.SubmenuItem
import ru.renritec.rutubecore.ui.activity.tabs.RootPresenter
import ru.renritec.rutubecore.utils.ShareVideoUtil

class WatchHistoryPlaylistSubmenu(
    rootPresenter: RootPresenter,
    videoId: String,
    sourceFrom: SourceFrom?,
    view: View,
    screenSlug: String?,
    position: Int?,
    shelvePosition: Int?,
    shelveId: String?,
    contentType: ContentType
) : VideoActionSubmenu(
    rootPresenter = rootPresenter,
    videoId = videoId,
    sourceFrom = sourceFrom,
    screenSlug = screenSlug,
    context = view.context,
    view = view,
    position = position,
    shelvePosition = shelvePosition,
    shelveId = shelveId,
    contentType = contentType
) {

    init {
        showSubmenu()
    }

    override fun getSubmenuItems(): MutableList<SubmenuItem> {
        val listItems = arrayListOf<SubmenuItem>()
        listItems.add(actionShare)
        // Read once and used for both checks, so exactly one watch-later action appears. For
        // example, a favourite video gets share, remove from history, complain and remove from
        // watch later.
        val isFavourite = favouritesManager.isVideoFavourite(videoId)

        if (!isFavourite) {
            listItems.add(actionAddToWatchLater)
        }

        listItems.add(actionRemoveFromHistory)
        listItems.add(actionComplain)

        if (isFavourite) {
            listItems.add(actionRemoveFromWatchLater)
        }

        return listItems
    }

    override fun getShareUrl(): String {
        return ShareVideoUtil.createShareUrl(videoId)
    }

    /**
     * Ignores the argument and passes the position given to the constructor instead.
     */
    override fun deleteFromHistory(position: Int?) {
        super.deleteFromHistory(this.position)
    }
}
