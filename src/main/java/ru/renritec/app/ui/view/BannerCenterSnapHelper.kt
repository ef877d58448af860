package ru.renritec.app.ui.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the focused banner in the middle of a horizontal list.
 */
class BannerCenterSnapHelper(private val recyclerView: RecyclerView) {

    /** Scrolls so the item holding view is centred; a view outside the list is ignored. */
    fun tryScrollRecyclerToFocus(view: View?) {
        val item = view?.let(recyclerView::findContainingItemView) ?: return
        val itemCenter = (item.left + item.right) / 2
        recyclerView.smoothScrollBy(itemCenter - recyclerView.width / 2, 0)
    }
}
