/*
 * Builds feed view holders. The cell style is either forced by the caller or found from the
 * adapter's view type. Its layout is inflated into the parent, and its holder factory wraps the
 * inflated view.
 */
package ru.renritec.rutubecore.ui.adapter.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.network.style.CellStyle
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder

object FeedViewHoldersFactory {

    fun create(parent: ViewGroup, viewType: Int): BaseResourceHolder =
        createInternal(parent, viewType)

    fun create(parent: ViewGroup, viewType: Int, forceCellStyle: CellStyle?): BaseResourceHolder =
        createInternal(parent, viewType, forceCellStyle)

    fun createInternal(
        parent: ViewGroup,
        viewType: Int,
        forceCellStyle: CellStyle? = null,
    ): BaseResourceHolder {
        // A forced style wins. Otherwise viewType serves as the key into the app-wide collection
        // of supported cell styles, so view types must match that collection.
        val feedItemCell = forceCellStyle ?: RtApp.component.cellStylesProvider.allSupportedCellStyles()[viewType]

        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view: View = LayoutInflater.from(parent.context).inflate(
            feedItemCell.layoutResource,
            parent, false
        )
        // viewHolderClass is invoked as a constructor-like function on the inflated view.
        return feedItemCell.viewHolderClass.invoke(view)
    }

}
