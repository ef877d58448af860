/*
 * Adds focus-navigation helpers to a RecyclerView subclass: findChild runs a caller-supplied
 * layout-manager search from the focused item's adapter position, falls back to ordinary focus
 * search, and returns the enclosing item view.
 */
package androidx.recyclerview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

abstract class BaseFocusFixedRecyclerView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : HackedRecyclerView(context, attrs, defStyleAttr) {

	fun findChild(
		focusDirection: Int,
		positionOffset: Int,
		customFocusSearch: LayoutManager.(childIndex: Int) -> View?
	): View? {
		// Returns null when no child holds focus or no layout manager is set.
		val focusedChild = focusedChild ?: return null
		val layoutManager = layoutManager ?: return null
		// focus search
		var nextFocusedItem = layoutManager.customFocusSearch(
			layoutManager.getPosition(focusedChild) + positionOffset
		)

		// The fallback runs only when the focused view lies inside this list.
		if (nextFocusedItem == null) {
			findFocus()
				?.takeIf(this::isParentOf)
				?.let { child ->
					nextFocusedItem = focusSearch(child, focusDirection)
				}
		}

		return nextFocusedItem
			?.let(::findContainingItemView)
	}

	/**
	 * Scans upward from startPosition, stopping before itemCount.
	 */
	fun LayoutManager.findNextFocusableChild(
		startPosition: Int
	): View? = findFocusableChildInRange(startPosition until itemCount)

	fun LayoutManager.findPrevFocusableChild(
		startPosition: Int
	): View? = findFocusableChildInRange((startPosition downTo 0).asIterable())

	/**
	 * Positions with no laid-out view are skipped; the first focusable view found wins, otherwise
	 * null.
	 */
	private fun LayoutManager.findFocusableChildInRange(
		positions: Iterable<Int>
	): View? = positions.asSequence()
		.mapNotNull(::findViewByPosition)
		.firstOrNull(View::isFocusable)
}
