package androidx.recyclerview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * RecyclerView in its own package, so that subclasses reach its package-private members.
 */
open class HackedRecyclerView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

	/**
	 * True when the view lies anywhere inside this list.
	 */
	fun isParentOf(view: View): Boolean {
		var parent = view.parent
		while (parent != null) {
			if (parent === this) return true
			parent = parent.parent
		}
		return false
	}
}
