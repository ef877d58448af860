/*
 * Adds fixed spacing around RecyclerView items. The first and last items can get their own left
 * and right offsets, which default to the ordinary left and right values.
 */
package ru.renritec.app.ui.view

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(
    private val left: Int = 0,
    private val right: Int = 0,
    private val top: Int = 0,
    private val bottom: Int = 0,
    private val first: Int = left,
    private val last: Int = right
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Example: 5 items, left = right = 8, first = 16, last = 24. Position 0 gets 16 on the
        // left and 8 on the right, and position 4 gets 8 on the left and 24 on the right. A single
        // item gets both first and last.
        val vhPosition = parent.getChildViewHolder(view).adapterPosition
        // Without an adapter, the offsets stay as super set them.
        val itemsCount = parent.adapter?.itemCount ?: return
        outRect.left = if (vhPosition == 0) first else left
        outRect.right = if (vhPosition == itemsCount - 1) last else right
        outRect.top = top
        outRect.bottom = bottom
    }
}
