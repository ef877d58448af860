package ru.renritec.app.ui.view.feed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.renritec.app.network.style.CellStyleImpl

/**
 * Pulls the row that follows the TV banner row up, so it overlaps the bottom of the banners.
 */
class TvBannerOverlapDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position <= 0) return
        // The view type, not the holder: scrolling back up lays out this row before the banner row.
        if (parent.adapter?.getItemViewType(position - 1) == CellStyleImpl.TvBannersContainer.id) {
            outRect.top = -(OVERLAP_DP * view.resources.displayMetrics.density).toInt()
        }
    }

    private companion object {
        const val OVERLAP_DP = 48
    }
}
