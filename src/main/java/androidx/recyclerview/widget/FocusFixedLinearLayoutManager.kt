/*
 * Extends LinearLayoutManager to lay out extra space beyond the visible area, give a custom focus
 * interception precedence and relayout on reattach.
 */
package androidx.recyclerview.widget

import android.content.Context
import android.view.View
import ru.renritec.app.ui.layoutManager.fixedOnInterceptFocusSearch

/**
 * LinearLayoutManager с фиксом работы фокуса.
 *
 * Позволяет предзагрузить несколько вьюхолдеров, которые на экране должны были оказаться.
 */
open class FocusFixedLinearLayoutManager(
	context: Context,
	orientation: Int,
	reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {
	override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
		// A tenth of the width goes to both start and end; e.g. width 1080 gives 108 pixels each.
		extraLayoutSpace[0] = width / DIVISOR_10
		extraLayoutSpace[1] = extraLayoutSpace[0]
	}

	/**
	 * A non-null custom result wins; null defers to LinearLayoutManager.
	 */
	override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
		return fixedOnInterceptFocusSearch(focused, direction)
			?: super.onInterceptFocusSearch(focused, direction)
	}

	override fun dispatchAttachedToWindow(view: RecyclerView) {
		// Children were removed on detach, so a layout is needed to repopulate them.
		if (recycleChildrenOnDetach) {
			requestLayout()
		}
		super.dispatchAttachedToWindow(view)
	}

	private companion object {
		const val DIVISOR_10 = 10
	}
}
