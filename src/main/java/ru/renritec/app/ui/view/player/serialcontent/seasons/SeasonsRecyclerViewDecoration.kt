package ru.renritec.app.ui.view.player.serialcontent.seasons

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gives the first item no left gap and the last item lastSpacing on its right. Every inner edge
 * gets half of betweenSpacing, so neighbours end up betweenSpacing apart (8 px gives 4 + 4).
 */
class SeasonsRecyclerViewDecoration(
    private val betweenSpacing: Int,
    private val lastSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.findContainingViewHolder(view)?.bindingAdapterPosition ?: 0
        val maximumPossiblePosition = (parent.adapter?.itemCount ?: 0) - 1

        // A single item matches the first branch, so it gets no lastSpacing.
        when (position) {
            0 -> outRect.set(0, 0, betweenSpacing / 2, 0)
            maximumPossiblePosition -> outRect.set(betweenSpacing / 2, 0, lastSpacing, 0)
            else -> outRect.set(betweenSpacing / 2, 0, betweenSpacing / 2, 0)
        }
    }
}
