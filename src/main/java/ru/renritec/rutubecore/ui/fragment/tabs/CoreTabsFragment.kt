/*
 * Hosts a tabbed screen: a collapsing app bar (channel header, toolbar with title, logo, icons and
 * subscribe button) above a ViewPager of pages, with a TabLayout inflated from a ViewStub. The
 * presenter drives it through the TabsView callbacks: showTabs builds the tab and page lists and
 * the pager adapter, updateHeader and updateHeaderTabs choose the header mode, and switchTo flips
 * between loading, data and error views. In main root mode the catalog tab sits in the TabLayout
 * but not in the pager, so tab positions and pager indices are always translated through the
 * shared Tab objects. onViewCreated must bind the views before any presenter callback runs, and
 * onDestroyView removes the listeners it and setupTabView added. Subclasses supply the pager
 * adapter and the layout that replaces the tab stub.
 */
package ru.renritec.rutubecore.ui.fragment.tabs

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewStub
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.mediarouter.app.MediaRouteButton
import androidx.viewpager.widget.ViewPager

import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.target.ImageViewTarget

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import ru.renritec.core.utils.clickWithDebounce
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.RenritecImageSize
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.multiplatform.shared.managers.subscriptions.domain.models.SubscriptionType
import ru.renritec.multiplatform.shared.managers.subscriptions.legacy.SubscribableState
import ru.renritec.rutubeapi.network.request.feed.RtBanner
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.analytics.auth.OpenAuthSource
import ru.renritec.rutubecore.model.ResourceClickInfo
import ru.renritec.rutubecore.model.feeditems.LiveFeedItem
import ru.renritec.rutubecore.model.feeditems.PlaylistFeedItem
import ru.renritec.rutubecore.model.feeditems.TabAlterFeedItem
import ru.renritec.rutubecore.model.tab.Tab
import ru.renritec.rutubecore.ui.activity.tabs.CoreRootActivity
import ru.renritec.rutubecore.ui.adapter.tabs.CoreTabsFragmentPagerAdapter
import ru.renritec.rutubecore.ui.fragment.base.BaseFullFragment
import ru.renritec.rutubecore.ui.fragment.base.IFeedFragmentParent
import ru.renritec.rutubecore.ui.fragment.base.LOADING_DATA_STATE
import ru.renritec.rutubecore.ui.fragment.submenu.AuthSubmenu
import ru.renritec.rutubecore.ui.fragment.submenu.BellSubmenu
import ru.renritec.rutubecore.ui.fragment.video.extrainfo.bottomsheet.BottomSheetUtils
import ru.renritec.rutubecore.ui.view.ChanelHeaderLayout
import ru.renritec.rutubecore.ui.view.SubscribeButton
import ru.renritec.rutubecore.utils.getFeedAndSubFeed
import ru.renritec.rutubecore.utils.isChannel
import ru.renritec.rutubecore.utils.isUserChannel
import ru.renritec.rutubecore.utils.px
import ru.renritec.rutubecore.utils.rangedValue
import ru.renritec.rutubecore.utils.rectOfView
import ru.renritec.rutubecore.utils.share
import ru.renritec.uikit.main.utils.showStyledDialog
import ru.renritec.uikit.main.viewswitcher.ViewSwitcher

/**
 * Abstract base for tab screens; a subclass must provide getTabsFragmentPagerAdapter and
 * getTabsViewStubLayoutResource, and may override customSetUp, initTabLayout, moveContent,
 * popBack, updateHeaderInner and setToolbarTitleVisibility.
 */
@Suppress("UnnecessaryAbstractClass")
abstract class CoreTabsFragment : BaseFullFragment(), TabsView, IFeedFragmentParent {
    /**
     * Bound in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var ftViewPager: ViewPager
    /**
     * Replaced in the hierarchy by the layout from getTabsViewStubLayoutResource on the first
     * inflate.
     */
    lateinit var ftTabsViewStub: ViewStub
    /**
     * Stays null until the stub inflates, and stays null if the inflated root is not a TabLayout,
     * so every use goes through a safe call.
     */
    var ftTabLayout: TabLayout? = null
        private set
    private lateinit var ftMarketHeader: AppBarLayout
    lateinit var ftMarketHeaderContainer: CollapsingToolbarLayout
    /**
     * These views are looked up inside ftToolbar and may be missing from a given layout, so each
     * is nullable and only touched through safe calls.
     */
    private var ftSubscribe: SubscribeButton? = null
    private var ftTitle: TextView? = null
    private var mainTitle: TextView? = null
    private var ftChanHeader: ChanelHeaderLayout? = null
    private var ftInnerContainerToolbar: ConstraintLayout? = null
    private var ftHeaderImage: ImageView? = null
    private var ftMainToolbar: ConstraintLayout? = null
    private var mainLogo: ImageView? = null
    private var profileBtn: ImageView? = null
    private var chromeCastBtn: MediaRouteButton? = null
    private var notificationBtn: ImageView? = null
    private var searchBtn: ImageView? = null
    private var channelSearchBtn: ImageView? = null
    private var ftMoreButton: AppCompatImageView? = null
    private lateinit var ftToolbar: Toolbar
    private var notificationsBadge: TextView? = null
    private lateinit var ftProgress: ProgressBar
    private lateinit var ftError: LinearLayout
    private lateinit var ftErrorTitle: TextView
    private lateinit var ftErrorDescription: TextView
    private lateinit var ftBack: ImageButton
    /**
     * Shows one group of views per loading state; built in onViewCreated after all views are
     * bound.
     */
    private lateinit var viewSwitcher: ViewSwitcher<LOADING_DATA_STATE>
    /**
     * Both listeners are kept only so onDestroyView can detach them; they are set only in main
     * root mode.
     */
    private var mainRootTabChangeListener: TabLayout.OnTabSelectedListener? = null
    private var mainTabPageChangeListener: ViewPager.OnPageChangeListener? = null


    /**
     * Read once from the presenter on first access, so the presenter must already be injected; the
     * first read happens in onViewCreated.
     */
    val isMainRootTab: Boolean by lazy { presenter.isMainRootTab }

    /**
     * Replaced with a fresh adapter on every showTabs call.
     */
    private var pagerAdapter: CoreTabsFragmentPagerAdapter? = null

    /**
     * Injected by the MVP framework through providePresenter.
     */
    @InjectPresenter
    internal lateinit var presenter: TabsFragmentPresenter


    /**
     * Set to true when the catalog tab is picked, so the programmatic reselect of
     * lastNonCatalogTab that follows skips the presenter sub-tab update; it is cleared on that
     * same reselect.
     */
    private var isPreviousTabCatalog = false

    /**
     * Null until a non-catalog tab has been selected once; used to return the tab strip to the
     * previous tab after the catalog screen opens.
     */
    private var lastNonCatalogTab: TabLayout.Tab? = null

    // pages - то же что и tabs, только без каталога. По pages открываются фрагменты,
    // tabs содержит все вкладки, которые помещаются в ftTabLayout через populateTabLayout().
    private var tabs: List<Tab> = emptyList()
    /**
     * Example: tabs [Catalog, All, Videos] gives pages [All, Videos], so tab position 1 (All) maps
     * to pager index 0.
     */
    private var pages: List<Tab> = emptyList()

    /**
     * Builds the simplified page and tab listeners used below.
     */
    private val tabsHelper = TabsPagerUtil()

    /**
     * Reports the pager index (a position in pages, not in tabs) to the presenter each time a page
     * becomes selected.
     */
    private val pagerChangeFragmentVisibilityListener =
        tabsHelper.getSimpleOnPageSelectedListener { presenter.onFragmentBecomeVisible(it) }

    /**
     * Shows the header image in place of the toolbar title and subscribe button; a blank image
     * passes null data to the loader, otherwise the URL is configured for size M before loading.
     */
    override fun updateHeaderLogo(image: String) {
        ftHeaderImage?.let {
            val url = if (image.isBlank()) null else image.configureRenritecImageUrl(RenritecImageSize.M)
            SingletonImageLoader.get(it.context).enqueue(
                ImageRequest.Builder(it.context)
                    .data(url)
                    .target(ImageViewTarget(it))
                    .build()
            )
            it.scaleType = ImageView.ScaleType.CENTER_INSIDE
            it.visibility = View.VISIBLE
        }
        ftTitle?.visibility = View.GONE
        ftSubscribe?.visibility = View.GONE
    }

    /**
     * Splits slugWithFeed into feed and slug and looks up a tab only when both are non-null. A
     * match is applied on a later main-thread pass, so it overrides the default selection made
     * earlier in showTabs. Returns true as soon as a tab is found, before it is opened; any
     * exception, including requireView with no view or an empty tab list, ends in false.
     */
    open fun checkForSlug(slugWithFeed: String?): Boolean {
        runCatching {
            val (feed, slug) = getFeedAndSubFeed(slugWithFeed)
            val tab = if (slug != null && feed != null) {
                tabs.getTabForSlag(slug)
            } else null
            if (tab != null) {
                // The posted block has its own runCatching because it runs after this method has
                // returned, outside the outer guard.
                requireView().postDelayed({
                    runCatching {
                        presenter.updateCurrentTabFromSlug(tab)
                        openTab(tab)
                    }
                }, 0)
                return true
            }
        }.onFailure { e ->
            e.toString()
        }
        return false
    }

    /**
     * Only for main root mode: on the All tab the tab strip scrolls away with content and snaps
     * back in; on any other tab it is pinned. The re-layout is posted so the new scroll flags are
     * picked up.
     */
    fun handleTabAllScrollBehaviour(tab: TabLayout.Tab?) {
        if (tab == null || !isMainRootTab) return
        ftTabLayout?.layoutParams?.let { layoutParams ->
            val params = layoutParams as? AppBarLayout.LayoutParams
            params?.scrollFlags = if (isMainAllTab(tab)) {
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                        AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP or
                        AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP_MARGINS or
                        AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
            } else {
                AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
            }
        }
        ftTabLayout?.postDelayed({
            runCatching {
                ftTabLayout?.requestLayout()
            }
        }, 0)
    }

    /**
     * Requires the hosting activity to be a CoreRootActivity, whose presenter is passed to the
     * tabs presenter along with the fragment arguments.
     */
    @ProvidePresenter
    internal fun providePresenter(): TabsFragmentPresenter =
        TabsFragmentPresenter(
            params,
            (activity as CoreRootActivity).presenter
        )

    /**
     * Delivers container heights only after 50 ms without a new value, drops zero or negative
     * heights and repeats, and only while the lifecycle is at least STARTED. Example: 0, 800 and
     * 812 within 50 ms yield one call with 812.
     */
    @ExperimentalCoroutinesApi
    override fun observeOnContainerHeightChanged(
        lifecycle: Lifecycle,
        scope: CoroutineScope,
        observer: (Int) -> Unit
    ) {
        scrollingBehavior.scrollingContainerHeight
            .debounce(50L)
            .filter { it > 0 }
            .distinctUntilChanged()
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .onEach { observer(it) }
            .launchIn(scope)
    }

    /**
     * The layout must assign a BlockableAppBarLayoutBehavior to the app bar; the cast throws
     * otherwise, and ftMarketHeader must already be bound.
     */
    val appBarBehavior: BlockableAppBarLayoutBehavior
        get() = ((ftMarketHeader.layoutParams as CoordinatorLayout.LayoutParams).behavior
                as BlockableAppBarLayoutBehavior)

    /**
     * The pager's layout params must carry a SimpleScrollingViewBehavior for this cast to succeed.
     */
    val scrollingBehavior: SimpleScrollingViewBehavior
        get() = ((ftViewPager.layoutParams as CoordinatorLayout.LayoutParams).behavior
                as SimpleScrollingViewBehavior)

    /**
     * Read from the "PAYLOAD" argument on every access with no caching; without arguments the cast
     * to a non-null type throws.
     */
    val params: TabsFragmentParams
        get() = arguments?.getSerializable("PAYLOAD") as TabsFragmentParams

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_tabs, container, false)
    }

    /**
     * Binds the root views first, then the toolbar children looked up inside ftToolbar, because
     * initViews, the view switcher and initTabLayout all read them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ftProgress = view.findViewById(R.id.ftProgress)
        ftViewPager = view.findViewById(R.id.ftViewPager)
        ftMarketHeader = view.findViewById(R.id.ftMarketHeader)
        ftError = view.findViewById(R.id.ftError)
        ftMarketHeaderContainer = view.findViewById(R.id.ftMarketHeaderContainer)
        ftTabsViewStub = view.findViewById(R.id.ftTabsViewStub)
        ftChanHeader = view.findViewById(R.id.ftChanHeader)
        ftErrorTitle = view.findViewById(R.id.ftErrorTitle)
        ftErrorDescription = view.findViewById(R.id.ftErrorDescription)
        ftToolbar = view.findViewById(R.id.ftHeaderCont)
        ftBack = view.findViewById(R.id.ftBack)

        ftMoreButton = ftToolbar.findViewById(R.id.ftMoreButton)
        ftSubscribe = ftToolbar.findViewById(R.id.ftSubscribe)
        ftTitle = ftToolbar.findViewById(R.id.ftTitle)
        mainTitle = ftToolbar.findViewById(R.id.mainTitle)
        ftHeaderImage = ftToolbar.findViewById(R.id.ftHeaderImage)
        ftInnerContainerToolbar = ftToolbar.findViewById(R.id.ftInnerContainerToolbar)
        ftMainToolbar = ftToolbar.findViewById(R.id.ftMainToolbar)
        mainLogo = ftToolbar.findViewById(R.id.mainLogo)
        profileBtn = ftToolbar.findViewById(R.id.profileBtn)
        chromeCastBtn = ftToolbar.findViewById(R.id.chromeCastBtn)
        notificationBtn = ftToolbar.findViewById(R.id.notificationBtn)
        searchBtn = ftToolbar.findViewById(R.id.searchBtn)
        channelSearchBtn = ftToolbar.findViewById(R.id.channelSearchBtn)
        notificationsBadge = ftToolbar.findViewById(R.id.notificationsBadge)

        ftBack.clickWithDebounce {
            popBack()
        }
        initViews()
        // Starts in LOADING; DATA shows the pager together with the app bar, ERROR shows only the
        // error block.
        viewSwitcher = ViewSwitcher(
            setOf(LOADING_DATA_STATE.LOADING),
            mapOf(
                LOADING_DATA_STATE.LOADING to setOf(ftProgress),
                LOADING_DATA_STATE.DATA to setOf(ftViewPager, ftMarketHeader),
                LOADING_DATA_STATE.ERROR to setOf(ftError),
            ),
            params.feedItem is LiveFeedItem
        )
        ftSubscribe?.apply {
            onSubscribeClickListener = {
                presenter.onSubscribeClick()
            }
            onBellClickListener = {
                presenter.onBellClick()
            }
        }
        // customSetUp runs before initTabLayout, so subclass setup is in place before the tab
        // strip is inflated.
        customSetUp()
        initTabLayout()

        ftViewPager.addOnPageChangeListener(pagerChangeFragmentVisibilityListener)

        // In main root mode the header container gets no scroll flags, so only the tab strip can
        // scroll away, as set by handleTabAllScrollBehaviour.
        if (isMainRootTab) {
            val layoutParams = ftMarketHeaderContainer.layoutParams as? AppBarLayout.LayoutParams
            layoutParams?.scrollFlags = 0
            ftMarketHeaderContainer.requestLayout()
        }

        // Non-main tabs fade the toolbar with the app bar offset; moveContent and
        // setMarketHeaderVisibility(false) detach this listener later.
        if (!presenter.isMainTab) {
            ftMarketHeader.addOnOffsetChangedListener(innerOffSetListener)
        }

        ftMoreButton?.setOnClickListener {
            presenter.showMoreSubmenu()
        }

        // Everything after this point runs only for the main root tab.
        if (!isMainRootTab) return

        presenter.onMainRootTabViewCreated()
    }

    /**
     * The inflate listener is set before inflating so it fires for this inflate; if the inflated
     * root is not a TabLayout, router() is called instead of setupTabView.
     */
    open fun initTabLayout() {
        ftTabsViewStub.setOnInflateListener(ViewStub.OnInflateListener { _, view ->
            ftTabLayout = view as? TabLayout
            if (ftTabLayout != null) {
                setupTabView()
            } else {
                router()
            }
        })
        // Заглушка уже заменена после первого inflate: тогда только показываем её
        if (ftTabsViewStub.parent != null) {
            ftTabsViewStub.layoutResource = getTabsViewStubLayoutResource()
            ftTabsViewStub.inflate()
        } else {
            // On a later call the stub has already replaced itself; setting its visibility reaches
            // the inflated tab strip, and setupTabView runs again.
            ftTabsViewStub.visibility = View.VISIBLE
            setupTabView()
        }

        // Playlist feed items get the compact, wrap-content tab strip.
        params.feedItem.let { feedItem ->
            if (feedItem is PlaylistFeedItem) {
                setupTabsForAllUserPlaylistsInOwn()
            }
        }
    }

    /**
     * Switches the toolbar to channel look: no app bar shadow outline, no channel header, the
     * inner toolbar with its title shown, and the channel search icon only when asked.
     */
    override fun adjustToolbarAppearanceForChannel(isSearchIconVisible: Boolean) {
        ftMarketHeader.outlineProvider = null
        ftChanHeader?.visibility = View.GONE
        ftInnerContainerToolbar?.visibility = View.VISIBLE
        channelSearchBtn?.visibility = if (isSearchIconVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        ftMainToolbar?.visibility = View.GONE
        setToolbarTitleVisibility(true)
    }

    override fun setMoreBtnVisibility(visible: Boolean) {
        ftMoreButton?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The text is always updated, but the badge is shown only for counts above zero.
     */
    override fun setNotificationBadgeValue(count: Int) {
        notificationsBadge?.let {
            it.text = count.toString()
            it.visibility = if (count > 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * The channel header is made INVISIBLE rather than GONE, so it keeps its layout space while
     * the main toolbar with its title is shown.
     */
    override fun setToolbarWithIcons() {
        ftChanHeader?.visibility = View.INVISIBLE
        ftInnerContainerToolbar?.visibility = View.GONE
        ftMainToolbar?.visibility = View.VISIBLE
        mainTitle?.visibility = View.VISIBLE
        mainLogo?.visibility = View.GONE
        profileBtn?.visibility = View.GONE
    }

    /**
     * isTitleEnabled decides whether the channel header is shown, whether the app bar starts
     * expanded and whether its behavior may scroll. isActivated is always set to true, and
     * setSubscribeButtonVisible and updateHeaderTabs read it as a flag that the header has been
     * set up.
     */
    open fun updateHeaderInner(isTitleEnabled: Boolean) {
        ftChanHeader?.apply {
            setTitleVisible(isTitleEnabled)
        }
        ftChanHeader?.visibility = if (isTitleEnabled) View.VISIBLE else View.GONE
        ftMarketHeader.setLiftable(true)
        ftMarketHeader.setExpanded(isTitleEnabled)
        ftMarketHeader.isActivated = true
        ((ftMarketHeader.layoutParams as CoordinatorLayout.LayoutParams).behavior
                as? BlockableAppBarLayoutBehavior)?.setShouldScroll(isTitleEnabled)
        ftMarketHeader.visibility = View.VISIBLE
    }

    /**
     * In main root mode wires two-way sync between pager and tab strip through the Tab objects.
     * Example with tabs [Catalog, All, Videos] and pages [All, Videos]: swiping to page 1 selects
     * tab tabs.indexOf(Videos) = 2, and tapping tab 2 sets the pager to pages.indexOf(Videos) = 1.
     */
    fun setupTabView() {
        if (isMainRootTab) {
            // Pager index is mapped to tab position through the page's index in tabs.
            tabsHelper.getSimpleOnPageSelectedListener { position ->
                pages.getOrNull(position)?.let { ftTabLayout?.getTabAt(tabs.indexOf(it))?.select() }
            }.apply {
                ftViewPager.addOnPageChangeListener(this)
                mainTabPageChangeListener = this
            }
            tabsHelper.getSimpleTabChangeListener { tab: TabLayout.Tab ->
                if (params.fromMainTab && !isPreviousTabCatalog) {
                    tabs.getOrNull(tab.position)?.let {
                        presenter.setCurrentSubTab(it)
                        presenter.handleBubbleNavShowEvent(it.name)
                    }
                }
                // Picking the catalog opens its own screen and moves the selection back to the
                // last regular tab; that reselect re-enters this listener with
                // isPreviousTabCatalog already true.
                if (tab.isCatalogTab()) {
                    isPreviousTabCatalog = true
                    openCatalogScreen()
                    ftTabLayout?.selectTab(lastNonCatalogTab)
                } else {
                    isPreviousTabCatalog = false
                    lastNonCatalogTab = tab

                    tabs.getOrNull(tab.position)?.let {
                        val index = pages.indexOf(it)
                        ftViewPager.currentItem = index
                    }
                    handleTabAllScrollBehaviour(tab)
                }
            }.apply {
                ftTabLayout?.addOnTabSelectedListener(this)
                mainRootTabChangeListener = this
            }
        }

        (params.feedItem as? LiveFeedItem)?.let {
            // Live feed items get extra pager setup from BottomSheetUtils.
            BottomSheetUtils.setupViewPager(ftViewPager)
        }
    }

    /**
     * For channel and user channel URLs, a slug is mapped to a tab predicate. The pinned playlist
     * slug returns null, an unknown slug or disabled playlists fall back to the main All tab, and
     * if no tab matches, the first tab is returned; on an empty list this[0] throws. For other
     * URLs only an exact slug match is returned, else null.
     */
    fun List<Tab>.getTabForSlag(slug: String): Tab? {
        if (isUserChannel(params.tabsSources.tabsUrl, presenter.endpoint) ||
            isChannel(params.tabsSources.tabsUrl, presenter.endpoint)
        ) {
            if (ChannelTabSlug.PinnedPlaylist.slug == slug) return null
            val isPlaylistsEnabled = presenter.coreFeatureProvider.isPlaylistsEnabled
            return firstOrNull(
                when (slug) {
                    ChannelTabSlug.About.slug -> Tab::isInfoTab
                    ChannelTabSlug.Videos.slug -> Tab::isVideoTab
                    ChannelTabSlug.Playlists.slug -> if (isPlaylistsEnabled) Tab::isPlaylistTab else Tab::isMainAllTab
                    else -> Tab::isMainAllTab
                }
            ) ?: this[0]
        } else {
            return firstOrNull {
                slug == it.slug
            }
        }
    }

    /**
     * At least two tabs are needed before the app bar behavior may scroll. In main root mode the
     * catalog is moved to the front, because sortedBy on false/true keeps order otherwise: [All,
     * Catalog, Videos] becomes [Catalog, All, Videos], and pages drop it.
     */
    override fun showTabs(_tabs: List<Tab>, description: String?) {
        appBarBehavior.setShouldScroll(_tabs.size > 1)
        if (isMainRootTab) {
            tabs = _tabs.sortedBy { !it.isCatalogTab() }
            pages = tabs.filterNot { it.isCatalogTab() }
            populateTabLayout(tabs, pages)
        } else {
            // Outside main root mode tabs and pages are the same list, and the tab strip is linked
            // to the pager directly.
            tabs = _tabs
            pages = _tabs
            ftTabLayout?.setupWithViewPager(ftViewPager, false)
            // Each showTabs call adds one more of these listeners. The first selection logs only a
            // tab show; later selections also log a tab select.
            ftTabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                private var previousTab: TabLayout.Tab? = null

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    presenter.logAeTabShowed(tab?.text?.toString())
                    if (previousTab != null) {
                        presenter.logAeTabSelected(tab?.text?.toString())
                    }
                    previousTab = tab
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
                override fun onTabReselected(tab: TabLayout.Tab?) = Unit
            })
        }
        // The adapter receives pages, not tabs, so pager indices never include the catalog.
        pagerAdapter = getTabsFragmentPagerAdapter(
            requireContext(),
            childFragmentManager,
            pages,
            description,
            params.tabsSources.tabsUrl
        )
        ftViewPager.adapter = pagerAdapter
        // A single tab hides the strip entirely.
        ftTabLayout?.visibility = if (tabs.size > 1) View.VISIBLE else View.GONE
        ftTabLayout?.updateWithTabs(params.feedItem, pagerAdapter, presenter.isMainRootTab)
        // After sorting, a catalog tab can only be at position 0; it gets its own view, and tab 1
        // is selected so the pager opens on the first real page. With the catalog as the only tab,
        // nothing is selected.
        if (isMainRootTab) {
            ftTabLayout?.apply {
                getTabAt(0)?.let {
                    if (it.isCatalogTab()) {
                        it.setCustomView(R.layout.item_tablayout_catalog)
                        if (tabs.size > 1) {
                            getTabAt(1)?.select()
                        }
                    } else {
                        getTabAt(0)?.select()
                    }
                }
            }
        } else {
            // Each tab view's click is logged with the tab text; this runs only outside main root
            // mode.
            ftTabLayout?.let {
                for (i in (0 until it.tabCount)) {
                    val tabAt = it.getTabAt(i)
                    tabAt?.view?.setOnClickListener {
                        presenter.logAeTabClicked(tabAt.text?.toString())
                    }
                }
            }
        }

        // The slug is applied last, after the default selection above.
        checkForSlug(params.slugToOpen)


    }

    /**
     * Flattens the app bar (no elevation, outline taken from the background) and shrinks the tab
     * strip to wrap its content with a 12.px start margin; the tab strip's params must be
     * AppBarLayout params.
     */
    fun setupTabsForAllUserPlaylistsInOwn() {
        ftMarketHeader.apply {
            elevation = 0f
            outlineProvider = ViewOutlineProvider.BACKGROUND
        }
        ftTabLayout?.apply {
            val params = layoutParams as AppBarLayout.LayoutParams
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.setMargins(12.px, 0, 0, 0)
            layoutParams = params
        }
    }

    /**
     * Rebuilds the tab strip without selecting anything, then selects the tab matching the pager's
     * current page when the selected tab's uniqueId differs. Example: pager on item 0 = All, tabs
     * [Catalog, All]; no tab is selected (position -1, getOrNull gives null), so tab
     * tabs.indexOf(All) = 1 is selected.
     */
    fun populateTabLayout(
        tabs: List<Tab>,
        pages: List<Tab>
    ) {
        ftTabLayout?.apply {
            removeAllTabs()
            for (tab in tabs) {
                addTab(newTab().setText(tab.name), false)
            }

            if (tabs.isNotEmpty()) {
                val currentTab = pages.getOrNull(ftViewPager.currentItem)
                currentTab?.let { value ->
                    val selectedTab = tabs.getOrNull(selectedTabPosition)
                    if (value.uniqueId != selectedTab?.uniqueId) {
                        selectTab(getTabAt(tabs.indexOf(value)))
                    }
                }
            }
        }
    }

    /**
     * Maps the UI tab to a Tab by position in tabs; an out-of-range position yields false.
     */
    fun isMainAllTab(tab: TabLayout.Tab): Boolean {
        val tabj = tabs.getOrNull(tab.position)
        return tabj?.isMainAllTab() ?: false
    }

    /**
     * Same position lookup as isMainAllTab; a position outside tabs is never treated as the
     * catalog.
     */
    fun TabLayout.Tab.isCatalogTab(): Boolean {
        val tabj = tabs.getOrNull(position)
        return tabj?.isCatalogTab() ?: false
    }

    /**
     * Detaches the listeners added in onViewCreated and setupTabView so callbacks from the old
     * view stop reaching the presenter; with no tab strip, its listener removal is skipped.
     */
    override fun onDestroyView() {
        mainRootTabChangeListener?.let { ftTabLayout?.removeOnTabSelectedListener(it) }
        mainTabPageChangeListener?.let { ftViewPager.removeOnPageChangeListener(it) }
        ftViewPager.removeOnPageChangeListener(pagerChangeFragmentVisibilityListener)

        super.onDestroyView()
    }

    override fun setAdapterItemClickListener() {
        ftChanHeader?.setAdapterItemClickListener { info: ResourceClickInfo ->
            presenter.onResourceClick(info)
        }
    }

    /**
     * Wires toolbar buttons; the profile button calls router() before notifying the presenter.
     */
    private fun initViews() {
        ftSubscribe?.onSubscribeClickListener = {
            presenter.onSubscribeClick()
        }
        ftSubscribe?.onBellClickListener = {
            presenter.onBellClick()
        }
        profileBtn?.setOnClickListener {
            router()
            presenter.handleProfileButtonClicked()
        }
        setupSearchBtn()
        // Cast button setup is skipped when the layout has no cast button.
        setupChromeCastBtn()
        setupNotificationBtn()
        ftToolbar.apply {
            outlineProvider = null
        }
    }

    fun setupChromeCastBtn() {
        chromeCastBtn?.let {
            CastButtonFactory.setUpMediaRouteButton(requireContext(), it)
        }
    }

    /**
     * The notifications listener is attached only when a search button exists; it passes the
     * clicked view's rect from rectOfView to the presenter.
     */
    fun setupNotificationBtn() {
        if (searchBtn != null) {
            notificationBtn?.apply {
                setOnClickListener {
                    presenter.onNotificationsClick(rectOfView(it))
                }
            }
        }
    }

    /**
     * Both the main and the channel search buttons lead to the same presenter call.
     */
    fun setupSearchBtn() {
        searchBtn?.apply {
            setOnClickListener {
                presenter.onSearchClick()
            }
        }
        channelSearchBtn?.apply {
            setOnClickListener {
                presenter.onSearchClick()
            }
        }
    }

    /**
     * Cancel sends the history analytic with false; confirm clears the history first, then sends
     * it with true.
     */
    override fun openCleanHistoryDialog() {
        requireActivity().showStyledDialog(
            getString(R.string.dialog_delete_history_title),
            null,
            getString(R.string.cancel),
            {
                presenter.sendCleanWatchHistoryAnalytic(false)
            },
            getString(R.string.dialog_delete_history_right_option),
            {
                presenter.clearWatchHistory()
                presenter.sendCleanWatchHistoryAnalytic(true)
            }
        )
    }

    /**
     * Logs the search click with the presenter's source type and author ids before router() runs.
     */
    override fun openSearch(authorIds: String?) {
        val aeSourceType = presenter.getAESourceType()
        (activity as? CoreRootActivity)?.logClickSearch(aeSourceType, authorIds)
        router()
    }

    /**
     * Pops the activity back stack only when this fragment is not nested in another fragment, and
     * always reports back as handled.
     */
    override fun onBackPressed(): Boolean {
        ftViewPager
        if (parentFragment == null) {
            (activity as? CoreRootActivity)?.supportFragmentManager?.popBackStack()
        }
        return true
    }

    open fun popBack() {
        (activity as? CoreRootActivity)?.router
    }

    override fun showShare(formatSharingUrl: String) {
        activity?.let { share(it, formatSharingUrl) }
    }

    /**
     * first() throws if no catalog tab exists; this is only reached after a catalog tab was
     * picked. The rect is taken from tab 0, where sorting puts the catalog, and getDrawingRect
     * fills it in the view's own coordinates.
     */
    fun openCatalogScreen() {
        val presenter = presenter
        val tab = tabs.first(Tab::isCatalogTab)
        val rect = Rect()
        ftTabLayout?.getTabAt(0)?.view?.getDrawingRect(rect)
        presenter.openCatalogTabScreen(tab, rect)
    }

    /**
     * These view callbacks do nothing here.
     */
    override fun channelId(integer: Int?) {
    }

    override fun channelName(name: String?) {
    }

    override fun setAvatarImage(url: String?) {
    }

    override fun setHeaderBackgroundImage(url: String?) {
    }

    override fun showFastFilters() {
    }

    /**
     * The pager index comes from pages and the header tab index from tabs, so in main root mode
     * they differ by one when a catalog is present.
     */
    override fun openTab(tab: Tab) {
        ftViewPager.setCurrentItem(pages.indexOf(tab), false)
        ftChanHeader?.openHeaderPurchaseTab(tabs.indexOf(tab))
    }

    /**
     * An id that matches no tab changes nothing.
     */
    override fun openTab(tabUniqueId: Long) {
        val tab = tabs.find { it.uniqueId == tabUniqueId }
        if (tab != null) {
            ftViewPager.setCurrentItem(pages.indexOf(tab), false)
            ftChanHeader?.openHeaderPurchaseTab(tabs.indexOf(tab))
        }
    }

    open fun setToolbarTitleVisibility(visible: Boolean) {
        ftTitle?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The position is forwarded to the channel header's tab loading.
     */
    override fun askTabToLoad(position: Int) {
        ftChanHeader?.askHeaderPurchaseTabToLoad(position)
    }

    /**
     * A blank title is not shown; the presenter is asked to try again for a title. For catalog
     * screens the main toolbar title gets the same text.
     */
    override fun setToolbarTitle(title: String) {
        if (title.isEmpty() || title.isBlank()) {
            presenter.tryGetToolbarTitle()
        } else {
            ftTitle?.text = title
            if (presenter.isCatalog()) {
                mainTitle?.text = title
            }
        }
    }

    /**
     * Reloading is a no-op on this screen.
     */
    override fun reload(skipCache: Boolean) = Unit

    /**
     * A blank title is ignored, so the previous header title stays.
     */
    override fun setTitle(title: String) {
        ftChanHeader?.apply {
            if (title.isBlank()) return
            setTitleText(title)
        }
    }

    /**
     * A blank description is replaced by the app name string.
     */
    override fun setDescription(descr: String) {
        if (descr.isEmpty() || descr.isBlank()) {
            ftChanHeader?.setDescriptionText(
                requireContext().getString(R.string.app_name)
            )
        }
        else {
            ftChanHeader?.setDescriptionText(descr)
        }
    }

    /**
     * The header's button always follows the flag; the toolbar button follows it only until
     * updateHeaderInner has activated the app bar.
     */
    override fun setSubscribeButtonVisible(isVisible: Boolean) {
        ftChanHeader?.setSubscribeButtonVisible(isVisible)
        if (!ftMarketHeader.isActivated) {
            ftSubscribe?.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Passes whether the target is LOADING as the switcher's second argument.
     */
    override fun switchTo(mode: LOADING_DATA_STATE) {
        viewSwitcher.switchTo(
            mode,
            mode == LOADING_DATA_STATE.LOADING
        )
    }

    override fun getPresenter(): TabsFragmentPresenter = presenter

    /**
     * Both subscribe buttons get the same state so they stay in step.
     */
    override fun setSubscriptionState(state: SubscribableState) {
        ftSubscribe?.setSubscriptionState(state)
        ftChanHeader?.setSubscriptionState(state)
    }

    override fun setSubscriptionType(type: SubscriptionType) {
        ftSubscribe?.setSubscriptionType(type)
    }

    /**
     * Hiding also detaches the fade listener; showing again does not re-attach it.
     */
    override fun setMarketHeaderVisibility(visible: Boolean) {
        if (visible) {
            ftMarketHeader.visibility = View.VISIBLE
            return
        }
        ftMarketHeader.apply {
            removeOnOffsetChangedListener(innerOffSetListener)
            visibility = View.GONE
        }
    }

    /**
     * The auth menu is anchored to the toolbar subscribe button and uses the root activity's
     * presenter; nothing happens without a CoreRootActivity or the button.
     */
    override fun showAuthDialog(
        authSource: OpenAuthSource?,
        onAuthFinished: ((isSubscribed: Boolean) -> Unit)?
    ) {
        (activity as? CoreRootActivity)?.let {
            ftSubscribe?.let { subscribeButton ->
                AuthSubmenu(
                    it.presenter,
                    subscribeButton,
                    authSource,
                    onAuthFinished
                )
            }
        }
    }

    /**
     * The selected subscription type goes straight to the presenter.
     */
    override fun showBellDialog() {
        ftSubscribe?.let { subscribeButton ->
            BellSubmenu(subscribeButton) { subscriptionType ->
                presenter.onBellTypeSelected(subscriptionType)
            }
        }
    }

    /**
     * A TabAlterFeedItem always gets an expanded header. Otherwise a background plus avatar shows
     * the image header and keeps the fade listener; banners show a banner pager; anything else
     * collapses the header. Example: background "x", no avatar, empty banners takes the last
     * branch.
     */
    override fun updateHeader(
        imageBg: String?,
        imageAvatar: String?,
        bannersBg: List<RtBanner>?
    ) {
        if (params.feedItem is TabAlterFeedItem) {
            updateHeaderInner(true)
            moveContent()
            return
        }
        if (!imageBg.isNullOrEmpty() && !imageAvatar.isNullOrEmpty()) {
            updateHeaderInner(true)
            ftChanHeader?.setBackgroundImage(imageBg)
        } else if (!bannersBg.isNullOrEmpty()) {
            updateHeaderInner(true)
            ftChanHeader?.initPager(bannersBg)
            moveContent()
        } else {
            updateHeaderInner(false)
            moveContent()
        }
    }

    /**
     * Activates and expands the header only on the first call, then moves content under the
     * toolbar and hands the tabs to the channel header with childFragmentManager.
     */
    override fun updateHeaderTabs(
        _tabs: List<Tab>
    ) {
        if (!ftMarketHeader.isActivated) {
            updateHeaderInner(true)
        }
        moveContent()

        ftChanHeader?.setHeaderPurchaseTabs(_tabs, childFragmentManager)
    }

    /**
     * Does nothing without a view. The first Toolbar child of the header container is collapsed to
     * height 0 unless this is the main tab.
     */
    override fun setAsMainTab() {
        view?.let {
            val childCount = ftMarketHeaderContainer.childCount
            for (i in 0..childCount) {
                val childView = ftMarketHeaderContainer.getChildAt(i)
                if (childView != null && childView is Toolbar) {
                    if (!presenter.isMainTab) {
                        childView.layoutParams.height = 0
                    }
                    break
                }
            }
            ftBack.visibility = View.GONE
            val feedItem = params.feedItem
            // Live and TabAlter feeds set the header container to 48.px on the main tab and 0
            // elsewhere.
            if (feedItem is LiveFeedItem || feedItem is TabAlterFeedItem) {
                (ftMarketHeaderContainer.layoutParams as AppBarLayout.LayoutParams).height =
                    if (presenter.isMainTab) {
                        48.px
                    } else {
                        0
                    }
                ftMarketHeaderContainer.parent?.requestLayout()
            }
            if (presenter.isMainTab) {
                ftChanHeader?.visibility = View.INVISIBLE
                ftInnerContainerToolbar?.visibility = View.GONE
                ftMainToolbar?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Acts only when the lock state would change. Because && binds before ||, the condition is
     * (tab is the current sub-tab and this is the main tab) or the tab is a subscriptions tab.
     */
    override fun lockScrollingContainer(tab: Tab, lock: Boolean) {
        if (appBarBehavior.isLocked != lock) {
            if (presenter.getCurrentSubTab() == tab && presenter.isMainTab || tab.type == Tab.TabType.SUBSCRIPTIONS) {
                appBarBehavior.apply { setLocked(lock) }
            }
        }
    }

    /**
     * Reads appBar.top rather than the offset argument. Example: app bar 400, toolbar 100 gives
     * range 200; top -100 gives 0.5 and raw alpha 1.5*0.5-0.5 = 0.25; top -50 gives -0.125, and
     * top 0 returns early with alpha 1. The zero check avoids dividing by zero when the app bar is
     * exactly twice the toolbar height.
     */
    private val innerOffSetListener = AppBarLayout.OnOffsetChangedListener { appBar, offSet ->
        val newOffSet = appBar.measuredHeight.toFloat() - 2 * ftToolbar.measuredHeight.toFloat()
        val range = if (newOffSet == 0f) 1f else newOffSet
        if (-appBar.top == 0) {
            ftToolbar.alpha = 1f
            return@OnOffsetChangedListener
        }

        val offset = appBar.top
        val reloadPositionDiff = -offset / range
        val newRange = 1.5f * reloadPositionDiff - .5f
        ftToolbar.alpha = newRange.rangedValue(0f, 1f)

    }

    /**
     * Detaches the fade listener and pushes the channel header below the toolbar by the toolbar's
     * current height, which is 0 before layout.
     */
    open fun moveContent() {
        ftMarketHeader.removeOnOffsetChangedListener(innerOffSetListener)
        val params = ftChanHeader?.layoutParams as? ViewGroup.MarginLayoutParams
        params?.topMargin = ftToolbar.height
    }


    /**
     * Receives pages (catalog excluded) as tabs, plus the description and tabs URL given to
     * showTabs.
     */
    abstract fun getTabsFragmentPagerAdapter(
        context: Context,
        fragmentManager: FragmentManager,
        tabs: List<Tab>,
        description: String?,
        url: String
    ): CoreTabsFragmentPagerAdapter


    /**
     * The layout must have a TabLayout root for tabs to work; any other root leads initTabLayout
     * to call router().
     */
    abstract fun getTabsViewStubLayoutResource(): Int

    /**
     * Runs from onViewCreated before initTabLayout; the default wires the channel header's
     * subscribe click to the presenter.
     */
    open fun customSetUp() {
        ftChanHeader?.apply {
            setSubscriptionClickListener {
                presenter.onSubscribeClick()
            }
        }

    }

    companion object {}

    /**
     * Slugs matched by getTabForSlag for channel URLs; the PinnedPlaylist slug makes that lookup
     * return null.
     */
    enum class ChannelTabSlug(val slug: String) {
        About("about"),
        Videos("videos"),
        Playlists("playlists"),
        PinnedPlaylist("custom")
    }
}
