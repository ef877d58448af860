/*
 * A channel header view that inflates its own layout and fills it with a background image, title,
 * show details, description, subscribe button, an auto-advancing banner carousel and an optional
 * pager of purchase tabs. initPager stores the banner list in items, and the inner ImgPagerAdapter
 * reads that list for its page count and page contents. A ticker job, started from initPager or
 * onAttachedToWindow, turns the carousel pages and is cancelled on detach. The visibleBg flag, set
 * when an image or carousel is requested, makes handleBackgroundForTablets hide the background
 * image on wide screens. A banner click builds a feed item and passes it to
 * adapterItemClickListener.
 */
package ru.renritec.rutubecore.ui.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.target.ImageViewTarget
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
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.RenritecImageSize
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.multiplatform.shared.managers.subscriptions.legacy.SubscribableState
import ru.renritec.rutubeapi.network.request.feed.RtBanner
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.ResourceClickInfo
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.tab.Tab
import ru.renritec.rutubecore.ui.adapter.tabs.WrappingTabsFragmentPagerAdapter
import ru.renritec.rutubecore.ui.fragment.feed.CoreFeedFragment
import ru.renritec.rutubecore.utils.isTablet

class ChanelHeaderLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Scope resolved through Koin; the carousel ticker runs in it, so the ticker is not tied to
     * the view and keeps going until onDetachedFromWindow cancels tabChangeJob.
     */
    private val coroutineScope: CoroutineScope by inject()

    /**
     * Banner list that the adapter reads on every call; it stays empty until initPager replaces
     * it, so the page count is zero before then.
     */
    private var items: List<RtBanner> = mutableListOf()
    private var imageBg: AspectRatioImageView? = null
    private var textTitle: TextView? = null
    private var textShowParams: TextView? = null
    private var textDescr: TextView? = null
    private var subscribeButton: SubscribeButton? = null
    private var innerContainer: ConstraintLayout? = null
    private var pager: ViewPager? = null
    private lateinit var tabLayout: TabLayout
    private var chanPurchaseViewPager: ViewPager? = null
    private var chanPurchaseAdapter: WrappingTabsFragmentPagerAdapter? = null

    private var adapter: PagerAdapter? = null

    /**
     * Becomes true once a background image or carousel is requested; it makes
     * handleBackgroundForTablets apply its width rule on phones as well as tablets.
     */
    private var visibleBg = false
    /**
     * Holds the one running carousel ticker; initTabChanger cancels it before starting a new one,
     * so repeated calls never stack tickers.
     */
    private var tabChangeJob: Job? = null

    /**
     * Read by each banner page at click time, so a listener set after initPager still receives
     * clicks; it is cleared on detach.
     */
    private var adapterItemClickListener: ((ResourceClickInfo) -> Unit)? = null

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.custom_chanel_header, this)

        imageBg = findViewById(R.id.chanBackground)
        textTitle = findViewById(R.id.chanTitle)
        textShowParams = findViewById(R.id.chanShowParams)
        textDescr = findViewById(R.id.chanDescription)
        subscribeButton = findViewById(R.id.ftSubscribeInner)
        innerContainer = findViewById(R.id.innerContainer)
        pager = findViewById(R.id.pager)
        tabLayout = findViewById(R.id.dots_indicator)
        chanPurchaseViewPager = findViewById(R.id.chanPurchaseViewPager)

        // Reads customBg from XML, falling back to the default header colour; the typed array is
        // recycled once the colour is read.
        val a = context.obtainStyledAttributes(attrs, R.styleable.ChanelHeaderLayout, 0, 0)

        val bgColor = a.getColor(
            R.styleable.ChanelHeaderLayout_customBg,
            ContextCompat.getColor(context, R.color.extra_tnt_premiere_color_bg)
        )
        setBackgroundColor(bgColor)

        a.recycle()
    }

    fun setBackgroundImage(url: String) {
        visibleBg = true
        // The width rule runs before the load, so on screens 1024dp or wider the image view is
        // already hidden while the image loads.
        handleBackgroundForTablets()

        imageBg?.apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            val size = RenritecImageSize.L
            val loader = SingletonImageLoader.get(context)
            val target = ImageViewTarget(this)
            // Blank urls load nothing
            val data = if (url.isBlank()) null else configureRenritecImageUrl(url, size)
            loader.enqueue(ImageRequest.Builder(context).data(data).target(target).build())
        }
    }

    /**
     * Builds a fresh adapter on each call. The TabLayout shows one tab per banner, and its text is
     * hidden so the tabs act as dots.
     */
    fun initPager(items: List<RtBanner>) {
        this.items = items
        adapter = ImgPagerAdapter(context)
        pager?.adapter = adapter
        // Must follow setting the adapter, because the tabs are created from the pager's current
        // adapter.
        tabLayout.setupWithViewPager(pager)
        pager?.adapter?.notifyDataSetChanged()

        imageBg?.apply {
            visibleBg = true
            handleBackgroundForTablets()
            // Fixes the background image's aspect ratio while the carousel is shown.
            aspectRatio = 0.56f
        }
        pager?.visibility = View.VISIBLE
        tabLayout.visibility = View.VISIBLE
        // Runs after setupWithViewPager, because the tab views it hides exist only once the tabs
        // are created.
        hideTextForTabs()
        if (items.isNotEmpty()) {
            pager?.currentItem = 0
        }
        // Auto-advance and dots appear only with two or more banners; for example, 3 banners start
        // the ticker and show the dots, while 0 or 1 banners hide the dots and start no ticker.
        if (items.size > 1) {
            initTabChanger()
        }
        if (items.size <= 1) {
            tabLayout.visibility = View.GONE
        } else {
            tabLayout.visibility = View.VISIBLE
        }
    }

    fun setTitleText(text: String) {
        textTitle?.text = text
    }

    fun setTitleVisible(isVisible: Boolean) {
        textTitle?.isVisible = isVisible
    }

    fun setShowParamsText(text: String) {
        textShowParams?.apply {
            visibility = View.VISIBLE
            setText(text)
        }
    }

    fun setDescriptionText(text: String) {
        textDescr?.apply {
            visibility = View.VISIBLE
            setText(text)
        }
    }

    /**
     * Does nothing for an empty list. Otherwise it hides the texts and the subscribe button, but
     * hides the background only when no banners are loaded, so an existing carousel keeps its
     * image.
     */
    fun setHeaderPurchaseTabs(tabs: List<Tab>, fm: FragmentManager) {
        if (tabs.isNotEmpty()) {
            if (items.isEmpty()) imageBg?.visibility = View.GONE
            textTitle?.visibility = View.GONE
            textShowParams?.visibility = View.GONE
            textDescr?.visibility = View.GONE
            subscribeButton?.visibility = View.GONE
            // Keeps up to three pages on each side of the current one alive, so nearby tab
            // fragments are not destroyed while swiping.
            chanPurchaseViewPager?.offscreenPageLimit = 3
            chanPurchaseViewPager?.isVisible = true
            chanPurchaseAdapter = WrappingTabsFragmentPagerAdapter(
                context!!,
                fm,
                tabs,
                null,
                true
            )
            chanPurchaseViewPager?.adapter = chanPurchaseAdapter
            (chanPurchaseViewPager as? WrappingViewPager)?.setAnimationDuration(300L)
            // Each page passed to the transformer starts at 0.1 alpha and fades to full opacity
            // over the system long animation time.
            chanPurchaseViewPager?.setPageTransformer(false) { page, _ ->
                page.apply {
                    alpha = 0.1f
                    visibility = View.VISIBLE
                    animate()
                        .alpha(1f)
                        .setDuration(resources.getInteger(android.R.integer.config_longAnimTime).toLong())
                        .setInterpolator(AccelerateInterpolator())
                }
            }

            chanPurchaseViewPager?.currentItem = 0
        }
    }

    /**
     * Returns silently if setHeaderPurchaseTabs has not created an adapter. Otherwise it notifies
     * the page at position if it is a CoreFeedFragment, then jumps there without animation only
     * when it is not already the current page.
     */
    fun askHeaderPurchaseTabToLoad(position: Int) {
        val purchaseAdapter = chanPurchaseAdapter ?: return
        val page = purchaseAdapter.getActiveFragment(chanPurchaseViewPager!!, position)
        (page as? CoreFeedFragment)?.onBecomeVisible()
        if (chanPurchaseViewPager!!.currentItem != position) {
            chanPurchaseViewPager!!.setCurrentItem(position, false)
        }
    }

    fun openHeaderPurchaseTab(position: Int) {
        askHeaderPurchaseTabToLoad(position)
    }

    fun setAdapterItemClickListener(adapterItemClickListener: ((ResourceClickInfo) -> Unit)?) {
        this.adapterItemClickListener = adapterItemClickListener
    }

    fun setSubscriptionClickListener(listener: (() -> Unit)?) {
        subscribeButton?.onSubscribeClickListener = listener
    }

    fun setSubscribeButtonVisible(isVisible: Boolean) {
        subscribeButton?.isVisible = isVisible
    }

    fun setSubscriptionState(state: SubscribableState) {
        subscribeButton?.setSubscriptionState(state)
    }

    /**
     * Acts only when isMarket is true; passing false leaves the current colours, font and button
     * background unchanged.
     */
    fun setIsMarketDesign(isMarket: Boolean) {
        if (isMarket) {
            textTitle?.apply {
                setTextColor(
                    ContextCompat.getColor(
                        context ?: return,
                        ru.renritec.uikit.main.R.color.white
                    )
                )
            }
            textShowParams?.apply {
                setTextColor(
                    ContextCompat.getColor(
                        context ?: return,
                        R.color.market_sub_title
                    )
                )
            }
            textDescr?.apply {
                setTextColor(
                    ContextCompat.getColor(
                        context ?: return,
                        R.color.market_sub_title
                    )
                )
            }
            subscribeButton?.apply {
                val radikFont = context.let {
                    ResourcesCompat.getFont(
                        it,
                        R.font.rubik_font_family
                    )
                }
                // Switches the subscribe button to the Rubik font and the list-button background.
                subscribeButton?.let {
                    it.alternateTypeFace(radikFont)
                    it.updateBackgroundDrawable(
                        R.drawable.bg_list_button
                    )
                }
            }
        }
    }

    /**
     * Inner class, so it reads the outer items and adapterItemClickListener directly instead of
     * holding its own copies.
     */
    inner class ImgPagerAdapter(
        val context: Context
    ) : PagerAdapter() {

        /**
         * Creates one page view per position; a position past the end of items gets an empty page.
         * A click handler is attached only when the banner has a target, and the age label is the
         * first label or null.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val l = ChanelAlterHeaderImageLayout(context)
            if (items.size - 1 >= position) {
                val target = items[position].target
                if (target != null) {
                    l.clickWithDebounce {
                        // The rectangle is measured at click time, so it reflects where the page
                        // is on screen at that moment.
                        val rect = rectOfView(l)
                        val feedItem: FeedItem = DefaultFeedItem(
                            RtResourceResult(target),
                            null,
                            RtApp.component.cellStylesProvider.header()
                        )
                        adapterItemClickListener?.invoke(
                            ResourceClickInfo(
                                rect,
                                feedItem,
                                feedItem.cellStyle.name
                            )
                        )
                    }
                }
                items[position]?.picture?.let { l.setBackgroundImage(it) }
                val ageInfo = items[position]?.labels?.getOrNull(0)
                l.setAgeInfo(ageInfo)
            }
            container.addView(l)
            return l
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // The page object is the view itself, which is why isViewFromObject can compare them
            // directly.
            container.removeView(obj as View)
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun getCount(): Int {
            return items.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Returns the banner's picture URL; the tab text that shows it is hidden by
            // hideTextForTabs.
            return items[position]?.picture
        }

        /**
         * Returns the view's bounds in window coordinates; for example, location (0, 200) with a
         * width of 1080 and a height of 600 gives Rect(0, 200, 1080, 800).
         */
        fun rectOfView(view: View): Rect {
            val location = IntArray(2)
            view.getLocationInWindow(location)
            return Rect(location[0], location[1], view.width + location[0], location[1] + view.height)
        }
    }

    /**
     * Applies only when a background was requested or the device is a tablet; otherwise visibility
     * is left as it is. An 800dp width shows the image, and a 1280dp width hides it.
     */
    fun handleBackgroundForTablets() {
        if (visibleBg || isTablet(context)) {
            val screenWidthDp = context.resources.configuration.screenWidthDp
            imageBg?.isVisible = screenWidthDp < 1024
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts auto-advance after reattaching, because onDetachedFromWindow cancelled the
        // ticker.
        if (items.size > 1) {
            initTabChanger()
        }
    }

    /**
     * Clears the click listeners and stops the ticker, so a detached header neither pages nor
     * calls back. Reattaching restarts the ticker but does not restore these listeners.
     */
    override fun onDetachedFromWindow() {
        subscribeButton?.onSubscribeClickListener = null
        subscribeButton?.onBellClickListener = null

        tabChangeJob?.cancel()

        adapterItemClickListener = null

        super.onDetachedFromWindow()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Reruns the width rule, because screenWidthDp can change, for example on rotation.
        handleBackgroundForTablets()
    }

    /**
     * Treats the TabLayout's first child as the strip of tab views and each tab as a ViewGroup.
     * Text views are made INVISIBLE rather than GONE, so they keep their space.
     */
    private fun hideTextForTabs() {
        val tabStrip = tabLayout.getChildAt(0) as ViewGroup
        for (i in 0 until tabStrip.childCount) {
            val tabView = tabStrip.getChildAt(i) as ViewGroup
            for (j in 0 until tabView.childCount) {
                val tabChildAt = tabView.getChildAt(j)
                if (tabChildAt is TextView) {
                    tabChildAt.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * On each tick, moves the carousel to the next page and wraps to the first page after the
     * last.
     */
    private fun initTabChanger() {
        tabChangeJob?.cancel()
        tabChangeJob = tickerFlow(8.toDuration(DurationUnit.SECONDS), 2.toDuration(DurationUnit.SECONDS)).onEach {
            pager?.let { pager ->
                var nextPage = pager.currentItem + 1
                // With 3 banners on page 2, nextPage is 3, which is past the last index, so it
                // becomes 0. The jump back to 0 is not animated, while forward moves are animated.
                if (nextPage > items.size - 1) nextPage = 0
                this.pager?.setCurrentItem(nextPage, nextPage != 0)
            }
        }.launchIn(coroutineScope)
    }

    companion object
}
