/*
 * View and window helpers that convert dp to pixels by display density, detect ellipsized text and
 * test whether a view sits under a given ancestor.
 */
package ru.renritec.app.utils.extensions

import android.view.View
import android.view.Window
import android.widget.TextView

fun Window.configureForSber() {
}

/**
 * Truncates toward zero, so 10 dp gives 15 px at density 1.5 and 12 px at density 1.25.
 */
fun View.dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

/**
 * False while layout is still null.
 */
fun TextView.hasEllipsize(): Boolean =
    layout?.let { layout -> (0 until layout.lineCount).any { layout.getEllipsisCount(it) > 0 } } == true

/**
 * True when the view lies inside [view], at any depth.
 */
fun View.oneOfParents(view: View): Boolean {
    var parent = this.parent
    while (parent != null) {
        if (parent === view) return true
        parent = parent.parent
    }
    return false
}
