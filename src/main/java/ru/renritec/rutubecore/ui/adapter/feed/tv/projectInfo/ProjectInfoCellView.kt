/*
 * Sets the contract a project-info cell view must fulfil so its presenter can push a typed
 * ProjectInfoFeedItem into it.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tv.projectInfo

import ru.renritec.rutubecore.model.feeditems.tv.ProjectInfoFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

interface ProjectInfoCellView : BaseResourceView {
    fun setItem(feedItem: ProjectInfoFeedItem)
}
