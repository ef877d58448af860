package ru.renritec.rutubecore.ui.fragment.video.extrainfo.bottomsheet

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior

object BottomSheetUtils {

    /**
     * Lets a bottom sheet scroll the list of the pager's current page: on each page change the
     * sheet is laid out again, so its behavior looks up the scrolling child anew.
     */
    fun setupViewPager(viewPager: ViewPager) {
        val bottomSheet = findBottomSheetParent(viewPager) ?: return
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                bottomSheet.post { bottomSheet.requestLayout() }
            }
        })
    }

    private fun findBottomSheetParent(view: View): View? {
        var current: View? = view
        while (current != null) {
            val params = current.layoutParams
            if (params is CoordinatorLayout.LayoutParams && params.behavior is BottomSheetBehavior<*>) return current
            current = current.parent as? View
        }
        return null
    }
}
