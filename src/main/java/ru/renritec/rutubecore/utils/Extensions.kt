/*
 * Small extensions for RecyclerView scrolling and state, TextView highlighting and list element
 * replacement. Each is standalone and shares no state.
 */
package ru.renritec.rutubecore.utils

import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.widget.TextView
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * Scrolls to the target with a one-off scroller that snaps both axes to snapMode. If the
 * RecyclerView has no layout manager, the call does nothing.
 */
fun RecyclerView.scrollSmoothToPosition(
    position: Int,
    snapMode: Int = LinearSmoothScroller.SNAP_TO_START,
    scrollUp: Boolean = false,
    animate: Boolean = true,
) {
    val smoothScroller = object : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int = snapMode
        override fun getHorizontalSnapPreference(): Int = snapMode
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return when {
                // Milliseconds per pixel shrink as the current offset grows. For example, offset
                // 3000 gives 0.1 ms per pixel, so the time to scroll back up stays about the same
                // from any depth.
                scrollUp -> 300f / computeVerticalScrollOffset()
                else -> super.calculateSpeedPerPixel(displayMetrics)
            }
        }

        override fun calculateTimeForScrolling(dx: Int): Int {
            return when {
                animate -> super.calculateTimeForScrolling(dx)
                else -> 100
            }
        }

        override fun calculateTimeForDeceleration(dx: Int): Int {
            return when {
                animate -> super.calculateTimeForDeceleration(dx)
                else -> 50
            }
        }
    }
    smoothScroller.targetPosition = position
    layoutManager?.startSmoothScroll(smoothScroller)
}

/**
 * Reads the layout manager's saved state. Assigning null scrolls to the first item instead of
 * restoring anything.
 */
var RecyclerView.LayoutManager.instanceState: Parcelable?
    get() = onSaveInstanceState()
    set(value) {
        if (value == null) {
            scrollToPosition(0)
        } else {
            onRestoreInstanceState(value)
        }
    }

fun TextView.highlightPart(part: String) {
    // Only the first occurrence is coloured. Empty text or a missing part leaves the text
    // untouched.
    if (text.isEmpty() || !text.contains(part))
        return
    val spannable = SpannableString(text)
    val startIndexOfPart = text.toString().indexOf(part)
    spannable.setSpan(
        ForegroundColorSpan(linkTextColors.defaultColor),
        startIndexOfPart,
        startIndexOfPart + part.length,
        SPAN_EXCLUSIVE_EXCLUSIVE
    )
    setText(spannable, TextView.BufferType.NORMAL)
}

/**
 * Returns a new list of the same size in which every element matching block becomes newValue. With
 * no match, the content is unchanged.
 */
inline fun <T> List<T>.replace(newValue: T, block: (T) -> Boolean): List<T> {
    return map {
        if (block(it)) newValue else it
    }
}
