/*
 * Keeps the focused item of a horizontal list centred instead of scrolling it only to the nearest
 * edge. Focus-driven scroll requests become a smooth scroll by the centring distance, and jumps to
 * a position place the item at mid-width.
 */
package ru.renritec.app.ui.layoutManager

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.FocusFixedLinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Кастомный LayoutManager, который не прокручивает список к краям,
 * а центрирует текущий сфокусированный элемент.
 * Горизонтальный список инлайн-сниппетов с фокусом для Android TV
 */
internal class FeedInlineLayoutManager(context: Context) :
    FocusFixedLinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {

    override fun requestChildRectangleOnScreen(
        parent: RecyclerView,
        child: View,
        rect: Rect,
        immediate: Boolean,
        focusedChildVisible: Boolean,
    ): Boolean {
        // For example, a parent 1000 wide and a child with left 700 and width 200 give 800 - 500 =
        // 300, so the list scrolls forward 300 px; a negative result scrolls back.
        val childCenter = child.left + child.width / 2
        val parentCenter = parent.width / 2
        val distance = childCenter - parentCenter

        // rect and immediate are ignored, so the scroll is always smooth.
        parent.smoothScrollBy(distance, 0)

        return true
    }

    override fun scrollToPosition(position: Int) {
        // With no child laid out there is no width to measure, so the call does nothing.
        val leftChild = getChildAt(0) ?: return
        val centerOffset = leftChild.width / 2
        val parentCenter = width / 2
        // The first child's width stands in for the target's width; with a list width of 1000, a
        // child width of 200 and left padding of 40, the offset is 500 - 100 - 40 = 360, which
        // centres the item at 500.
        val offset = parentCenter - centerOffset - paddingLeft

        scrollToPositionWithOffset(position, offset)
    }
}
