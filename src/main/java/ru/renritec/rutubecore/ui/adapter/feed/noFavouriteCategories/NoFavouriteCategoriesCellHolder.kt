/*
 * Feed cell shown when there are no favourite categories; its add button is wired once in init to
 * the presenter.
 */
package ru.renritec.rutubecore.ui.adapter.feed.noFavouriteCategories

import android.view.View
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

class NoFavouriteCategoriesCellHolder(
    view: View,
) : BaseResourceHolder(view), BaseResourceView {

    val addBtn: View = view.findViewById(R.id.addBtn)

    init {
        addBtn.setOnClickListener {
            // The click forwards null to the presenter's onClick, so no on-screen rectangle is
            // supplied.
            presenter?.onClick(null)
        }
    }

    /**
     * The height request is ignored, so the cell keeps its layout size.
     */
    override fun setImageHeight(height: Int) {
    }
}
