/*
 * Base for fragment pager adapters that can also report the fragment currently shown at a position
 * and build a custom view for each tab.
 */
package ru.renritec.rutubecore.ui.adapter.tabs

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

abstract class CoreTabsFragmentPagerAdapter protected constructor(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    abstract fun getActiveFragment(container: ViewPager, position: Int): Fragment?

    abstract fun getTabView(position: Int, currentTimeAsWeekDay: Long?): View
}
