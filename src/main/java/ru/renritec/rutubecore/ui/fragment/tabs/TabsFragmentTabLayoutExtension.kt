/*
 * Restyles a TabLayout inside an AppBarLayout according to the feed item type. A LiveFeedItem gets
 * a fixed-height, non-scrolling bar with plain tabs. A TabAlterFeedItem gets bubble or standard
 * sizing and tablet widths, and through the parent AppBarLayout it gets changed scroll flags and
 * no outline. Any item that is not a TabAlterFeedItem ends with its tabs weighted equally.
 */
package ru.renritec.rutubecore.ui.fragment.tabs

import androidx.appcompat.widget.TooltipCompat
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import android.view.ViewGroup
import android.widget.LinearLayout
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.LiveFeedItem
import ru.renritec.rutubecore.model.feeditems.TabAlterFeedItem
import ru.renritec.rutubecore.ui.adapter.tabs.CoreTabsFragmentPagerAdapter
import ru.renritec.rutubecore.utils.getPx
import ru.renritec.rutubecore.utils.getTimeZoneDeltaInMs
import ru.renritec.rutubecore.utils.isTablet

fun TabLayout.updateWithTabs(feedItem: FeedItem, adapter: CoreTabsFragmentPagerAdapter?, isBubble: Boolean) {
    if (feedItem is LiveFeedItem) {
        setSelectedTabIndicator(null)
        // The cast throws unless the TabLayout's layout params are AppBarLayout.LayoutParams.
        val params = layoutParams as AppBarLayout.LayoutParams
        params.height = 60.getPx()
        // Zero scroll flags keep the bar pinned while the app bar content scrolls.
        params.scrollFlags = 0
        // Number of whole days in local time
        val date = ((System.currentTimeMillis() + getTimeZoneDeltaInMs()) / 86400000)

        // Clears any custom tab view and tooltip so each tab falls back to its default view.
        for (index in 0 until tabCount) {
            val tab = getTabAt(index)
            tab?.setCustomView(null)
            tab?.view?.let { TooltipCompat.setTooltipText(it, null) }
        }
    } else if (feedItem is TabAlterFeedItem) {
        setSelectedTabIndicator(null)
        val params = layoutParams as AppBarLayout.LayoutParams
        if (isBubble) {
            params.height = 40.getPx()
            params.topMargin = 12.getPx()
            params.bottomMargin = 12.getPx()
            params.scrollFlags = 0
        } else {
            params.height = 38.getPx()
            params.topMargin = 16.getPx()
            params.bottomMargin = 5.getPx()
            params.leftMargin = 16.getPx()
            params.rightMargin = 16.getPx()
            // Standard tabs scroll away with the content, reappear on any downward scroll and snap
            // fully in or out, margins included.
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP_MARGINS
        }
        // On tablets the bar shrinks to the width of its tabs, and each tab gets a minimum width
        // of 56 (bubble) or 200, both passed through getPx.
        if (isTablet(context)) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        if (isTablet(context)) {
            for (index in 0 until tabCount) {
                val tab = getTabAt(index)
                tab?.view?.minimumWidth = (if (isBubble) 56 else 200).getPx()
            }
        }
        (parent as? AppBarLayout)?.let { appBarLayout ->
            appBarLayout.outlineProvider = null
            // Removing the outline provider drops the app bar's elevation shadow; collapsing
            // toolbars are set to scroll and enter-always alongside the tabs.
            for (index in 0 until appBarLayout.childCount) {
                val view = appBarLayout.getChildAt(index)
                if (view is CollapsingToolbarLayout) {
                    val params = (view.layoutParams as? AppBarLayout.LayoutParams)
                    params?.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                }
            }
        }
    }

    // Spread the tabs evenly across the strip
    if (feedItem !is TabAlterFeedItem) {
        // Assumes child 0 is the tab strip and its children have LinearLayout params; weight 1 on
        // each of n tabs gives each 1/n of the spare width, for example a third each for three
        // tabs.
        val tabStrip = getChildAt(0) as ViewGroup
        for (i in 0 until tabCount) {
            val tabView = tabStrip.getChildAt(i)
            val layoutParams = tabView.layoutParams as LinearLayout.LayoutParams

            layoutParams.weight = 1f
            tabView.layoutParams = layoutParams
        }
    }
}
