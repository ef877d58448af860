/*
 * Wraps a single callback into a ViewPager page listener or a TabLayout selection listener; every
 * other event is ignored.
 */
package ru.renritec.rutubecore.ui.fragment.tabs

import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

/**
 * Builds pager and tab listeners that only care about the selection.
 */
class TabsPagerUtil {

    fun getSimpleOnPageSelectedListener(onSelected: (Int) -> Unit): ViewPager.OnPageChangeListener =
        object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = onSelected(position)
        }

    fun getSimpleTabChangeListener(onSelected: (TabLayout.Tab) -> Unit): TabLayout.OnTabSelectedListener =
        object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab from TabLayout is dropped, so onSelected never receives null.
                tab?.let(onSelected)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

            // Unselect and reselect do nothing, so tapping the current tab again fires no
            // callback.
            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        }
}
