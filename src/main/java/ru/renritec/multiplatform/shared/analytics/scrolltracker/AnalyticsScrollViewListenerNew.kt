/*
 * Measures how far the frame's first child has scrolled and reports each newly passed depth point.
 * The reached set is never cleared, so scrolling back up and down again reports nothing new.
 */
package ru.renritec.multiplatform.shared.analytics.scrolltracker

import android.view.View
import android.widget.FrameLayout
import ru.renritec.multiplatform.shared.analytics.scrolltracker.interfaces.ScrolledPercent

/**
 * Calls [onScrolled] once for each depth point the view's content reaches, the skipped lower points
 * first.
 */
internal class AnalyticsScrollViewListenerNew(
    private val view: FrameLayout,
    private val onScrolled: (ScrolledPercent) -> Unit,
) : View.OnScrollChangeListener {

    private val reached = mutableSetOf<ScrolledPercent>()

    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Example: a 3000px child in a 1000px frame gives a range of 2000, so scrollY 1000 is 50
        // percent and reports PERCENT_25, then PERCENT_50.
        val scrollRange = (view.getChildAt(0)?.height ?: 0) - view.height
        // With no child, or content no taller than the frame, nothing can scroll, and returning
        // here also avoids dividing by zero.
        if (scrollRange <= 0) return
        val percent = scrollY * 100f / scrollRange
        ScrolledPercent.entries
            .filter { it.percent <= percent && reached.add(it) }
            .forEach(onScrolled)
    }
}
