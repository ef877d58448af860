/*
 * Scrolls a RecyclerView so that the item containing the focused view lines up with an edge or the
 * centre. tryScrollRecyclerToFocus climbs from the focus to the recycler's direct child, computes
 * the pixel offset along the given orientation and scrolls smoothly or instantly by it. A null
 * recycler, a null focus or a focus outside the recycler leads to no scroll. Directions that don't
 * fit the orientation throw an exception.
 */
package ru.renritec.app.ui.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewSnapHelper {

    enum class SnapDirection {
        TOP, RIGHT, BOTTOM, LEFT, CENTER
    }

    fun tryScrollRecyclerToFocus(
        recycler: RecyclerView?,
        focus: View?,
        snapDirection: SnapDirection,
        orientation: Int,
        smooth: Boolean = true
    ) {

        if (focus != null && recycler != null) {
            // Returns without scrolling when the focus is not inside this recycler.
            val nearestChild: View = findNearestChild(recycler, focus) ?: return

            // Any orientation other than HORIZONTAL is handled as vertical.
            if (orientation == RecyclerView.HORIZONTAL)
                if (smooth) recycler.smoothScrollBy(
                        calcDxToDirection(
                            recycler,
                            nearestChild,
                            snapDirection
                        ),
                        0
                    )
                else recycler.scrollBy(
                        calcDxToDirection(
                            recycler,
                            nearestChild,
                            snapDirection
                        ),
                        0
                    )
            else if (smooth) {
                // Cancels a running scroll so the new smooth scroll starts from the current
                // position. Only the vertical smooth path does this.
                recycler.stopScroll()
                recycler.smoothScrollBy(
                    0, calcDyToDirection(
                        recycler,
                        nearestChild,
                        snapDirection
                    )
                )
            } else recycler.scrollBy(
                0, calcDyToDirection(
                    recycler,
                    nearestChild,
                    snapDirection
                )
            )
        }
    }

    /**
     * Climbs from the focused view to the ancestor whose parent is the recycler. Returns null when
     * the chain ends outside a View.
     */
    private fun findNearestChild(parent: View, child: View?): View? = if (child == null)
        null
    else when {
        child.parent == parent -> child
        child.parent is View -> findNearestChild(parent, child.parent as View)
        else -> null
    }

    /**
     * Offsets are measured in the recycler's coordinates. For CENTER, child.left 300, width 200
     * and parent width 1000 give 300 + 100 - 500 = -100, so the list scrolls 100 px toward the
     * start.
     */
    private fun calcDxToDirection(parent: View, child: View, snapDirection: SnapDirection) =
        when (snapDirection) {
            SnapDirection.RIGHT -> child.left + child.width - parent.width
            SnapDirection.LEFT -> child.left
            SnapDirection.CENTER -> child.left + child.width / 2 - parent.width / 2
            else -> throw Exception("Wrong SnapDirection. You've probably used vertical types (TOP / BOTTOM) in horizontal RecyclerView")
        }

    /**
     * For BOTTOM, child.top 900, height 300 and parent height 1080 give 120, so the list scrolls
     * down 120 px to align the child's bottom edge.
     */
    private fun calcDyToDirection(parent: View, child: View, snapDirection: SnapDirection) =
        when (snapDirection) {
            SnapDirection.TOP -> child.top
            SnapDirection.BOTTOM -> child.top + child.height - parent.height
            SnapDirection.CENTER -> child.top + child.height / 2 - parent.height / 2
            else -> throw Exception("Wrong SnapDirection. You've probably used horizontal types (LEFT / RIGHT) in vertical RecyclerView")
        }
}
