package ru.renritec.rutubecore.ui.adapter.tabs

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import ru.renritec.rutubecore.ui.view.WrappingViewPager

/**
 * A fragment pager adapter that tells a [WrappingViewPager] which page is current, so the pager
 * can take that page's height.
 */
abstract class WrappingFragmentPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var currentPosition = -1

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        if (position != currentPosition) {
            val page = (obj as? Fragment)?.view
            if (container is WrappingViewPager && page != null) {
                currentPosition = position
                container.onPageChanged(page)
            }
        }
    }
}
