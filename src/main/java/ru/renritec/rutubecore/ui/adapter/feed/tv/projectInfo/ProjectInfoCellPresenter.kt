/*
 * Binds a project-info feed cell: the presenter is built from a generic FeedItem and, once a view
 * is attached, passes the item to it only if it is a ProjectInfoFeedItem.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tv.projectInfo

import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.tv.ProjectInfoFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

class ProjectInfoCellPresenter(feedItem: FeedItem) :
    BaseResourcePresenter<ProjectInfoCellView>(feedItem) {

    /**
     * Any other item type makes the safe cast yield null, so setItem is never called.
     */
    override fun onAttachView(view: ProjectInfoCellView) {
        (feedItem as? ProjectInfoFeedItem)?.apply { view.setItem(this) } ?: return
    }
}
