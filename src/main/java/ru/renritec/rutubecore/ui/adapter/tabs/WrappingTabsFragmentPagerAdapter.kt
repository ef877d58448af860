/*
 * Feeds a ViewPager with one CoreFeedFragment per tab. The tab and its display flags travel to the
 * fragment as a serialized FeedFragmentParams under the "PAYLOAD" argument key. getActiveFragment
 * looks up a page by the tag FragmentPagerAdapter gives it, so it returns null until that page has
 * been added.
 */
package ru.renritec.rutubecore.ui.adapter.tabs

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import java.util.Locale
import ru.renritec.rutubecore.model.tab.Tab
import ru.renritec.rutubecore.ui.fragment.feed.CoreFeedFragment
import ru.renritec.rutubecore.ui.fragment.feed.FeedFragmentParams

class WrappingTabsFragmentPagerAdapter(
    val context: Context, val fm: FragmentManager,
    val tabs: List<Tab>,
    val description: String?,
    val isHeaderPart: Boolean
) : WrappingFragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        val args = Bundle()
        // A tab counts as a schedule when its type is Tab.TabType.SCHEDULE. This only matters
        // outside the header case.
        val isSchedule = tabs[position].type == Tab.TabType.SCHEDULE
        // Header pages always pass true and false as the two flags, whatever the tab type. Other
        // pages pass the schedule flag.
        if (isHeaderPart) {
            args.putSerializable(
                "PAYLOAD",
                FeedFragmentParams(tabs[position], true, false, isHeaderPart = isHeaderPart)
            )
        } else {
            args.putSerializable(
                "PAYLOAD",
                FeedFragmentParams(tabs[position], isSchedule)
            )
        }

        val feedFragment: Fragment = CoreFeedFragment()
        feedFragment.arguments = args
        return feedFragment
    }

    override fun getCount(): Int {
        // A non-blank description adds one page. For example, three tabs plus the description
        // "abc" gives 4, and a null or blank description gives 3.
        return tabs.size + if (hasDescription()) 1 else 0
    }

    override fun getPageTitle(position: Int): String {
        // The title is uppercased with the device's default locale, so the result can depend on
        // the language setting.
        return tabs[position].name.uppercase(Locale.getDefault())
    }

    fun getActiveFragment(container: ViewPager, position: Int): Fragment? {
        // The name combines the pager's view id with the position, so the pager must have an id
        // for the lookup to match.
        val name = makeFragmentName(container.id, position)
        return fm.findFragmentByTag(name)
    }

    // Same tag format that FragmentPagerAdapter uses for the fragments it adds
    private fun makeFragmentName(viewId: Int, index: Int): String {
        return "android:switcher:$viewId:$index"
    }

    private fun hasDescription(): Boolean {
        return !description.isNullOrBlank()
    }

}
