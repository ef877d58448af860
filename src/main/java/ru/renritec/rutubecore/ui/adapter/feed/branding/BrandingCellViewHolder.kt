/*
 * Shows a feed cell's banners in a ViewPager with a TabLayout of dots, and moves to the next page
 * on a timer. initPager stores the banners, builds an inner adapter that reads that stored list,
 * links the dots and starts the ticker. Detaching cancels the ticker job and drops the click
 * listener. A page whose banner has a target builds a ResourceClickInfo from its on-screen bounds
 * and passes it through the listener to the presenter.
 */
package ru.renritec.rutubecore.ui.adapter.feed.branding

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.core.utils.clickWithDebounce
import ru.renritec.multiplatform.core.utils.coroutines.timer.tickerFlow
import ru.renritec.rutubeapi.network.request.feed.RtBanner
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.ResourceClickInfo
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.view.ChanelAlterHeaderImageLayout

class BrandingCellViewHolder(
        view: View
) : BaseResourceHolder(view), BrandingCellView, KoinComponent {

    /**
     * The ticker is launched in this injected scope, so it keeps running until tabChangeJob or the
     * scope is cancelled.
     */
    private val coroutineScope: CoroutineScope by inject()

    lateinit var adapter: PagerAdapter
    val pager: ViewPager? = view.findViewById(R.id.pager)
    val tabLayout: TabLayout = view.findViewById(R.id.dots_indicator)

    /**
     * Shared by the adapter's pages and count and by the ticker's wrap-around, so it must be set
     * before the adapter is attached.
     */
    var items: List<RtBanner> = arrayListOf()
    var tabChangeJob: Job? = null

    /**
     * Page click handlers read this at click time, so a click after detach finds null and does
     * nothing.
     */
    private var adapterItemClickListener: ((ResourceClickInfo) -> Unit)? = null

    override fun initPager(items: List<RtBanner>) {
        this.items = items
        adapter = ImgPagerAdapter(pager?.context!!)
        pager.adapter = adapter
        tabLayout.setupWithViewPager(pager)
        pager.adapter?.notifyDataSetChanged()
        // Must follow setupWithViewPager, which creates one tab per page titled by getPageTitle,
        // here the banner picture.
        hideTextForTabs()
        setupClickListener(itemView)
        if (items.isNotEmpty()) {
            pager.currentItem = 0
        }
        // initTabChanger cancels any earlier job first, so a repeated initPager does not stack
        // tickers.
        initTabChanger()
    }

    override fun runExtrasWhenDetaching() {
        tabChangeJob?.cancel()
        adapterItemClickListener = null
    }

    override fun setImageHeight(height: Int) {

    }

    // Hides the tab titles so that only the indicator dots are visible
    fun hideTextForTabs() {
        // Treats the TabLayout's first child as the container of the tab views, then hides every
        // TextView directly inside each tab.
        val tabs = tabLayout.getChildAt(0) as ViewGroup
        val childCount  = tabs.childCount
        (0 until childCount).forEach {
            (tabs.getChildAt(it) as ViewGroup).let {
                val childrenCount = it.childCount
                (0 until childrenCount)
                        .mapNotNull { v -> it.getChildAt(v) as? TextView }
                        .forEach {
                            (it as TextView).visibility = View.INVISIBLE
                        }
            }
        }
    }

    fun initTabChanger() {
        tabChangeJob?.cancel()
        tabChangeJob = tickerFlow(8.toDuration(DurationUnit.SECONDS), 2.toDuration(DurationUnit.SECONDS)).onEach {
            pager?.let {
                // With 3 banners, page 2 gives next 3 > 2, so it wraps to 0; with no banners, next
                // 1 > -1 also gives 0.
                val newItem = (pager.currentItem + 1).let { next -> if (next > items.size - 1) 0 else next }
                // Only the wrap back to page 0 jumps without animation; every other step scrolls
                // smoothly.
                pager.setCurrentItem(
                        /* item = */ newItem,
                        /* smoothScroll = */ if (newItem == 0) false else true)
            }
        }.launchIn(coroutineScope)
    }

    inner class ImgPagerAdapter(val context: Context) : PagerAdapter() {

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val pageLayout = ChanelAlterHeaderImageLayout(context)
            // A position outside the list still gets an empty page added, so the pager's count
            // stays consistent.
            if (items.size - 1 >= position) {
                items.get(position)?.target?.let { id ->
                    pageLayout.clickWithDebounce {
                        val localRect = rectOfView(pageLayout)
                        // The banner target becomes a resource id wrapped in a DefaultFeedItem
                        // with the header cell style.
                        val feedItem = DefaultFeedItem(RtResourceResult(id), null, RtApp.component.cellStylesProvider.header())
                        val resClickInfo = ResourceClickInfo(
                            /* bounds = */ localRect,
                            /* feedItem = */ feedItem,
                            /* cellType = */ feedItem.cellStyle.name,
                        )
                        adapterItemClickListener?.invoke(resClickInfo)
                    }

                }

                items.get(position)?.picture?.let {
                    pageLayout.setBackgroundImage(it)
                }
                // Passes the first label, or null when the banner has none.
                pageLayout.setAgeInfo(items.get(position)?.labels?.getOrNull(0))
            }
            container.addView(pageLayout)
            return pageLayout
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // instantiateItem returns the page view itself, so identity with the view decides the
            // match.
            return view == obj
        }

        override fun getCount(): Int {
            return items.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return items.get(position)?.picture
        }

        /**
         * A view at window position (10, 200) sized 300×150 gives Rect(10, 200, 310, 350).
         */
        fun rectOfView(view: View): Rect = intArrayOf(0, 0).let {
            view.getLocationInWindow(it)
            Rect(it[0], it[1], it[0] + view.width, it[1] + view.height)
        }
    }

    /**
     * The view argument is not used; the presenter is looked up on each click and the call is
     * skipped if it is not a BrandingCellPresenter.
     */
    override fun setupClickListener(view: View) {
        adapterItemClickListener = { info ->
            (presenter as? BrandingCellPresenter)?.onResourceClicked(info)
        }
    }
}
