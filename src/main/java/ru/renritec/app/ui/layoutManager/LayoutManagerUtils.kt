package ru.renritec.app.ui.layoutManager

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Фильтр поиска фокуса для FocusFixedLinearLayoutManager.
 * Возвращает текущий сфокусированный view, чтобы удержать фокус на месте,
 * либо null, чтобы оставить поиск фокуса стандартным.
 */
internal fun LinearLayoutManager.fixedOnInterceptFocusSearch(
    focusedView: View,
    direction: Int,
): View? {
    // Элемент списка, содержащий фокус
    val contained = findContainingItemView(focusedView) ?: return null

    // Элемент не меньше самого списка — не вмешиваемся
    if (orientation == RecyclerView.HORIZONTAL && contained.width >= width ||
        orientation == RecyclerView.VERTICAL && contained.height >= height
    ) return null

    // In a linear list spanCount is 1, so a row is one item. In a grid with 3 spans, position 7 is
    // row 2.
    val spanCount = (this as? GridLayoutManager)?.spanCount ?: 1
    val row = getPosition(contained) / spanCount

    // Applies only when a later row exists in the data but the last laid-out child is still in
    // this row. The next row is not laid out yet, so focus is held instead of leaving the list.
    if (isMoveForward(orientation, direction) && row < (itemCount - 1) / spanCount) {
        val child = getChildAt(childCount - 1)
        if (child != null && getPosition(child) / spanCount <= row) {
            // Последний выложенный элемент не дальше текущей строки — удерживаем фокус
            return focusedView
        }
    }
    // Backward counterpart: the first laid-out child is in this row or a later one, so the target
    // is not laid out yet.
    if (isMoveBackward(orientation, direction) &&
        (row >= 1 || (findFirstCompletelyVisibleItemPosition() / spanCount) > row)
    ) {
        val child = getChildAt(0)
        if (child != null && getPosition(child) / spanCount >= row) {
            // Первый выложенный элемент не раньше текущей строки — удерживаем фокус
            return focusedView
        }
    }

    // null hands the search back to the default behaviour.
    return null
}

/**
 * Only left/up and right/down count as moves. Any other direction never holds focus.
 */
private fun isMoveBackward(orientation: Int, direction: Int) =
    orientation == RecyclerView.HORIZONTAL && direction == View.FOCUS_LEFT ||
            orientation == RecyclerView.VERTICAL && direction == View.FOCUS_UP

private fun isMoveForward(orientation: Int, direction: Int) =
    orientation == RecyclerView.HORIZONTAL && direction == View.FOCUS_RIGHT ||
            orientation == RecyclerView.VERTICAL && direction == View.FOCUS_DOWN
