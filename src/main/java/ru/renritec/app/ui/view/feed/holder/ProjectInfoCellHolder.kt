/*
 * Binds a project info item to the root ProjectInfoView. The holder's attach and detach events are
 * forwarded to that view, each after the base class has handled it.
 */
package ru.renritec.app.ui.view.feed.holder

import android.view.View
import ru.renritec.app.ui.view.ProjectInfoView
import ru.renritec.rutubecore.model.feeditems.tv.ProjectInfoFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.adapter.feed.tv.projectInfo.ProjectInfoCellView

class ProjectInfoCellHolder(view: View) : BaseResourceHolder(view), ProjectInfoCellView {
    private val projectInfoView = view as ProjectInfoView

    override fun setItem(feedItem: ProjectInfoFeedItem) {
        projectInfoView.setData(feedItem)
    }

    override fun onAttach() {
        super.onAttach()
        // super.onAttach runs first, so the base attach work is done before the view reacts.
        projectInfoView.onAttach()
    }

    override fun onDetach() {
        super.onDetach()
        // The view's detach follows the base class detach, in the same order as attach.
        projectInfoView.onDetach()
    }
}
