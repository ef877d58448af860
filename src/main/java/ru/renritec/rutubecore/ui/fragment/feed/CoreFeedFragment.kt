/*
 * Shows one feed tab as a grid list driven by a FeedPresenter, switching between list, loading,
 * preloading and empty-stub views. onCreateView inflates one of four layouts chosen from the
 * arguments and wraps it in BindingAdapter, so the rest of the code reads the same views whatever
 * layout was used. onViewCreated then builds the view switcher, picks the adapter type and wires
 * the recycler. The presenter calls back through the FeedView methods (setData, appendData,
 * switchTo and others) to push items and states into the adapter and views. Container height,
 * scroll locking and content state are shared with the parent fragment through
 * IFeedFragmentParent.
 */
package ru.renritec.rutubecore.ui.fragment.feed

import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.arellomobile.mvp.presenter.ProvidePresenterTag
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import ru.renritec.core.utils.dpToPx
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.databinding.FragmentFeedBinding
import ru.renritec.rutubecore.databinding.FragmentFeedHeaderBinding
import ru.renritec.rutubecore.databinding.FragmentFeedPlayerBinding
import ru.renritec.rutubecore.databinding.FragmentFeedProfileBinding
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.tab.Tab
import ru.renritec.rutubecore.ui.activity.tabs.CoreRootActivity
import ru.renritec.rutubecore.ui.adapter.RecyclerViewFooterAdapter
import ru.renritec.rutubecore.ui.adapter.diffutilcallbacks.LiveDataDiffCallbackProvider
import ru.renritec.rutubecore.ui.adapter.feed.FeedAdapter
import ru.renritec.rutubecore.ui.adapter.feed.FeedUpdatableAdapter
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.fragment.base.BaseFragment
import ru.renritec.rutubecore.ui.fragment.base.IBackPressedFragment
import ru.renritec.rutubecore.ui.fragment.base.IFeedFragmentParent
import ru.renritec.rutubecore.ui.fragment.feed.FeedView.STATE
import ru.renritec.rutubecore.ui.listeners.recycler.RecyclerTouchListener
import ru.renritec.rutubecore.ui.listeners.recycler.addCustomScrollListener
import ru.renritec.rutubecore.ui.view.customrecycler.BetterRecyclerView
import ru.renritec.rutubecore.utils.scrollSmoothToPosition
import ru.renritec.uikit.main.viewswitcher.ViewSwitcher
import ru.renritec.uikit.stub.RenritecStubView
import ru.renritec.uikit.stub.RenritecStubViewState
import ru.renritec.uikit.utils.InsetSide
import ru.renritec.uikit.utils.isEdgeToEdgeNeedsToBeHandled
import ru.renritec.uikit.utils.updatePaddingsEdgeToEdge
import ru.renritec.uikit.view.container.DisplayLimitedScrollContainer

open class CoreFeedFragment :
    BaseFragment(),
    FeedView,
    IBackPressedFragment,
    KoinComponent {

    companion object {}

    init {
        // Injection runs at construction, before any lifecycle callback.
        RtApp.component.inject(this)
    }

    /**
     * Assigned by the presenter binder's bind; being lateinit, any read before binding throws.
     */
    @InjectPresenter
    internal lateinit var presenter: FeedPresenter

    /**
     * Wraps adapter and calls presenter.onLoadMore; assigned only in setupRecyclerView, so
     * setListLoading before the view exists throws.
     */
    lateinit var footerAdapter: RecyclerViewFooterAdapter<BaseResourceHolder>

    /**
     * Created in onViewCreated and cleared in onDestroyView, so it is null outside the view's
     * lifetime; every use is null-safe for that reason.
     */
    var adapter: FeedAdapter? = null
        private set
    private var _binding: BindingAdapter? = null

    private var viewSwitcher: ViewSwitcher<FeedView.STATE>? = null
    /**
     * Last state passed to switchTo; while it is null, updateParentScrollingState's default lock
     * value is false.
     */
    private var currentState: FeedView.STATE? = null

    /**
     * Subclass hook: a flow handed to the presenter as an extra refresh trigger; null means none.
     */
    open fun getOptionalRefresher(): Flow<Unit>? {
        return null
    }

    @Suppress("unused")
    @ProvidePresenter
    open fun providePresenter(): FeedPresenter {
        // Needs readable params, a parent implementing IFeedFragmentParent and a non-null
        // rootPresenter(); otherwise this throws.
        return FeedPresenter(
            params,
            feedFragmentParent.getPresenter(),
            rootPresenter()!!,
            getOptionalRefresher()
        )
    }

    @ProvidePresenterTag(presenterClass = FeedPresenter::class)
    fun providePresenterTag(): String = tabType.run {
        "$name$uniqueId$linkAlter$timeDate"
    }

    val tabType: Tab
        get() = params.tab

    val binding get() = _binding

    val params: FeedFragmentParams
        get() = arguments?.getSerializable("PAYLOAD") as FeedFragmentParams

    val feedFragmentParent: IFeedFragmentParent
        get() = parentFragment as IFeedFragmentParent

    /**
     * Gives one view of the four feed layouts. Exactly one binding is expected to be non-null, and
     * each view is taken from the first non-null binding in the order player, header, profile,
     * plain.
     */
    class BindingAdapter(
        fragmentFeedPlayerBinding: FragmentFeedPlayerBinding?,
        fragmentFeedHeaderBinding: FragmentFeedHeaderBinding?,
        fragmentFeedProfileBinding: FragmentFeedProfileBinding?,
        fragmentFeedBinding: FragmentFeedBinding?,
    ) {
        /**
         * If all four bindings are null, the trailing !! throws.
         */
        val root: ViewGroup = fragmentFeedPlayerBinding?.root
            ?: fragmentFeedHeaderBinding?.root
            ?: fragmentFeedProfileBinding?.root
            ?: fragmentFeedBinding?.root!!

        val ffRecycler: BetterRecyclerView = fragmentFeedPlayerBinding?.ffRecycler
            ?: fragmentFeedHeaderBinding?.ffRecycler
            ?: fragmentFeedProfileBinding?.ffRecycler
            ?: fragmentFeedBinding?.ffRecycler!!

        val ffProgress: NestedScrollView = fragmentFeedPlayerBinding?.ffProgress
            ?: fragmentFeedHeaderBinding?.ffProgress
            ?: fragmentFeedProfileBinding?.ffProgress
            ?: fragmentFeedBinding?.ffProgress!!

        /**
         * Nullable, so a layout without a swipe refresh leaves it null.
         */
        val ffSwipeRefresh: SwipeRefreshLayout? = fragmentFeedPlayerBinding?.ffSwipeRefresh
            ?: fragmentFeedHeaderBinding?.ffSwipeRefresh
            ?: fragmentFeedProfileBinding?.ffSwipeRefresh
            ?: fragmentFeedBinding?.ffSwipeRefresh

        /**
         * Only the profile layout supplies a close button; for the other layouts it stays null.
         */
        val ffCloseBtn: ImageButton? = fragmentFeedProfileBinding?.ffCloseBtn

        val stubContainer: DisplayLimitedScrollContainer =
            fragmentFeedPlayerBinding?.stubContainer?.ffStubViewScrollContainer
                ?: fragmentFeedHeaderBinding?.stubContainer?.ffStubViewScrollContainer
                ?: fragmentFeedProfileBinding?.stubContainer?.ffStubViewScrollContainer
                ?: fragmentFeedBinding?.stubContainer?.ffStubViewScrollContainer!!

        val stub: RenritecStubView = fragmentFeedPlayerBinding?.stubContainer?.ffStubView
            ?: fragmentFeedHeaderBinding?.stubContainer?.ffStubView
            ?: fragmentFeedProfileBinding?.stubContainer?.ffStubView
            ?: fragmentFeedBinding?.stubContainer?.ffStubView!!
    }

    fun getBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): BindingAdapter {
        // The branches are checked in order, so flags win over the tab type. For example, a
        // profile tab opened with isFromPlayer set gets the player layout.
        return when {
            params.isFromPlayer -> {
                val currentBinding =
                    FragmentFeedPlayerBinding.inflate(inflater, container, false)
                BindingAdapter(currentBinding, null, null, null)
            }

            params.isHeaderPart -> {
                val currentBinding =
                    FragmentFeedHeaderBinding.inflate(inflater, container, false)
                BindingAdapter(null, currentBinding, null, null)
            }

            isProfileFeedFragment() -> {
                val currentBinding =
                    FragmentFeedProfileBinding.inflate(inflater, container, false)
                BindingAdapter(null, null, currentBinding, null)
            }

            else -> {
                val currentBinding =
                    FragmentFeedBinding.inflate(inflater, container, false)
                BindingAdapter(null, null, null, currentBinding)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Stored before returning root so that every view getter below resolves through it.
        _binding = getBinding(inflater, container)
        return binding?.root
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Forwarded so the adapter can adjust its cells to the new configuration.
        adapter?.onConfigurationChanged(newConfig)
    }

    /**
     * Open so subclasses can supply these views from elsewhere; with the default getters all
     * return null after onDestroyView.
     */
    open val ffRecycler: BetterRecyclerView?
        get() = binding?.ffRecycler

    open val ffProgress: NestedScrollView?
        get() = binding?.ffProgress

    open val ffSwipeRefresh: SwipeRefreshLayout?
        get() = binding?.ffSwipeRefresh

    open val ffCloseBtn: ImageButton?
        get() = binding?.ffCloseBtn

    open val stubContainer: DisplayLimitedScrollContainer?
        get() = binding?.stubContainer

    open val stub: RenritecStubView?
        get() = binding?.stub

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setFragmentResultListener()
        // Keeps the stub container as tall as the parent's container so the empty stub fills the
        // visible area. It touches layout only when the height actually differs.
        feedFragmentParent.observeOnContainerHeightChanged(
            lifecycle,
            lifecycleScope
        ) { containerHeight ->
            val containerLayoutParams = stubContainer?.layoutParams
            if (stubContainer == null || containerLayoutParams == null || containerLayoutParams.height != containerHeight) {
                stubContainer?.layoutParams?.height = containerHeight
                stubContainer?.requestLayout()
            }
        }
        // PRELOADING has no view of its own and is also the initial state.
        viewSwitcher = ViewSwitcher(
            views = mapOf(
                STATE.LIST to ffRecycler,
                STATE.LOADING to ffProgress,
                STATE.PRELOADING to null,
                STATE.EMPTY to stubContainer
            ),
            initialState = STATE.PRELOADING
        )

        // Initial value only; switchTo recomputes it and turns it off during LOADING.
        ffSwipeRefresh?.isEnabled = params.useSwipeRefresh

        if (isProfileFeedFragment()) {
            setupCloseBtn()
        }

        // Tabs whose loader has live items get the diff-based updatable adapter; updateData needs
        // that adapter and does nothing with the plain FeedAdapter.
        adapter = if (presenter.tabLoader?.hasLiveItems() == true) {
            FeedUpdatableAdapter(
                diffUtilCallbackProvider = LiveDataDiffCallbackProvider(),
                presenterProvider = presenter
            )
        } else {
            FeedAdapter(
                presenterProvider = presenter
            )
        }

        // Must follow the adapter assignment, because setupRecyclerView dereferences adapter with
        // !!.
        setupRecyclerView()
        handleEdgeToEdge()
    }

    fun setupCloseBtn() {
        ffCloseBtn?.setOnClickListener {
            popBack()
        }
    }

    open fun setupRecyclerView() {
        val dm = requireContext().resources.displayMetrics

        // One span per pixel of screen width; layout rules size cells in spans
        val spanCount = dm.widthPixels

        // For live-item tabs the footer threshold is the source count minus 2. For example, 5
        // sources give 3, and a null source list gives 2 − 2 = 0. Otherwise null keeps the footer
        // adapter's own threshold.
        val spanCountFixed =
            if (presenter.tabLoader?.hasLiveItems() == true) {
                (presenter.tabLoader?.sources?.size ?: 2) - 2
            } else {
                null
            }

        footerAdapter = RecyclerViewFooterAdapter(
            wrapperAdapter = adapter!!,
            loadMoreListener = { presenter.onLoadMore() },
            customTreshold = spanCountFixed
        )

        val layoutManager = GridLayoutManager(context, spanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

                override fun getSpanSize(position: Int): Int {

                    // Reads the fragment's current adapter on every call, so the lookup follows
                    // adapter replacement.
                    val adapter = this@CoreFeedFragment.adapter
                    val count = adapter?.itemCount ?: 0

                    // Fragment view width in dp. For example, 1080 px at density 3 gives 360. It
                    // requires the view to exist.
                    val width = this@CoreFeedFragment.view!!.width.toFloat() / dm.density

                    return when (
                        val setting = (adapter?.getItemAt(position))?.cellStyle?.layoutRule
                    ) {
                        // Items without a layout rule take all spanCount spans, i.e. the full row.
                        null -> spanCount
                        else -> {
                            val isLast = position == (count - 1)
                            // The rule gets the total spans, the width in dp, whether this is the
                            // final item, the position and the item count, and it decides how many
                            // spans the cell takes.
                            val spanInfo =
                                setting.getSpanInfo(spanCount, width, isLast, position, count)
                            spanInfo.sizeInSpans
                        }
                    }
                }
            }
        }

        // The footer adapter, not the inner adapter, is what the recycler displays, so loading
        // rows and the load-more trigger come from it.
        ffRecycler?.layoutManager = layoutManager
        ffRecycler?.adapter = footerAdapter
        ffRecycler?.addOnItemTouchListener(RecyclerTouchListener(this.requireActivity(), ffRecycler))
        ffRecycler?.addCustomScrollListener(adapter, layoutManager, presenter.getScrollSource())
        // A pull gesture asks the presenter to refresh; setReloading later drives the spinner.
        ffSwipeRefresh?.setOnRefreshListener { presenter.onSwipeRefreshTriggered() }

        // Cell spacing comes from the same span info as the span size, so size and padding stay
        // consistent per item.
        ffRecycler?.addItemDecoration(
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {

                    val adapterPosition = parent.getChildAdapterPosition(view)

                    val adapter = this@CoreFeedFragment.adapter
                    val count = adapter?.itemCount ?: 0

                    // Unlike getSpanSize, this uses the child view's own width, converted to dp.
                    val width = view.width.toFloat() / dm.density

                    when (val setting = (adapter?.getItemAt(adapterPosition))?.cellStyle?.layoutRule) {
                        null -> Unit

                        else -> {
                            val isLast = adapterPosition == (count - 1)
                            val spanInfo = setting.getSpanInfo(
                                spanCount,
                                width,
                                isLast,
                                adapterPosition,
                                count,
                            )

                            // The rule gives padding in dp, and dpToPx converts it with the
                            // display metrics before it is applied as the item offset.
                            val pl = spanInfo.paddingLeft.dpToPx(dm)
                            val pt = spanInfo.paddingTop.dpToPx(dm)
                            val pr = spanInfo.paddingRight.dpToPx(dm)
                            val pb = spanInfo.paddingBottom.dpToPx(dm)

                            outRect.set(pl, pt, pr, pb)
                        }
                    }
                }
            }
        )
    }

    fun refreshData(skipCache: Boolean = false) {
        // skipCache is passed on to the presenter as is; the default false allows cached data.
        presenter.refreshData(skipCache)
    }

    fun setFragmentResultListener() {
        // Only catalog tabs listen, on the activity's fragment manager with this fragment as
        // lifecycle owner. Any result with that key reloads without skipping the cache, and a
        // later registration for the same key replaces an earlier one.
        if (params.tab.isCatalogTab()) {
            activity?.supportFragmentManager?.setFragmentResultListener(
                "REFRESH_CATALOG_REQUEST",
                this
            ) { _, _ -> refreshData() }
        }
    }

    override fun onDestroyView() {
        // Holders are told they are detached before the adapter is removed from the recycler and
        // released, so nothing keeps references past the view's lifetime.
        adapter?.onAllHoldersDetached()
        ffRecycler?.adapter = null
        adapter = null
        super.onDestroyView()
        // Cleared after super so that subclass teardown in super can still reach views.
        _binding = null
    }

    override fun setData(resources: List<FeedItem>, handleInlineItemsChanges: Boolean) {
        // The presenter decides whether list changes are animated; the inline flag comes from the
        // caller.
        adapter?.setData(resources, presenter.hasAnimationForListChanges(), handleInlineItemsChanges)
    }

    override fun refreshAdapter() {
        // Reassigning the same adapter makes RecyclerView drop its views, and removeAllViews
        // clears the laid-out children so the next layout pass rebinds everything.
        ffRecycler?.adapter = ffRecycler?.adapter
        ffRecycler?.layoutManager?.removeAllViews()
    }

    override fun appendData(fullSource: List<FeedItem>, items: List<FeedItem>) {
        // Appends only when the adapter's count differs from the full source. For example, 20
        // shown with a 20-item source adds nothing, while 20 shown with a 30-item source appends
        // items.
        if (adapter?.itemCount != fullSource.size) {
            adapter?.addItemsToEnd(items)
        }
    }

    override fun updateData(items: List<FeedItem>) {
        (adapter as? FeedUpdatableAdapter)?.updateData(items)
    }

    override fun setListLoading(isLoading: Boolean) {
        // Shows or hides the footer's loading row.
        footerAdapter.isLoading = isLoading
    }

    override fun setReloading(reloading: Boolean) {
        ffSwipeRefresh?.isRefreshing = reloading
    }

    override fun switchTo(state: STATE, animated: Boolean) {
        // Recorded first, because updateParentScrollingState's default reads it: EMPTY locks the
        // parent's scrolling and any other state unlocks it.
        currentState = state
        updateParentScrollingState()
        onContentStateChanged(state)
        // Swipe refresh is off while loading even when params allow it.
        ffSwipeRefresh?.isEnabled = params.useSwipeRefresh && (state != STATE.LOADING)
        viewSwitcher?.switchTo(state, animated)
    }

    fun onContentStateChanged(state: STATE) {
        // The parent presenter learns only whether the list is shown; every other state reports
        // false.
        val result = state == STATE.LIST
        feedFragmentParent.getPresenter().onContentStateChanged(result)
    }

    override fun setEmptyView(emptyViewState: FeedView.EmptyViewState) {
        // Resource ids from the presenter's state are resolved to strings here; null subtitle or
        // button text stays null.
        stub?.state =
            RenritecStubViewState(
                iconRes = emptyViewState.iconRes,
                title = this.getString(emptyViewState.title),
                subtitle = emptyViewState.subtitle?.let { this.getString(it) },
                withBackground = emptyViewState.withBackground,
                actionButtonText = emptyViewState.actionButtonText?.let { this.getString(it) },
                actionButtonEnabled = emptyViewState.actionButtonEnabled,
                actionButtonVisible = emptyViewState.actionButtonVisible,
                onActionButtonClick = emptyViewState.onActionButtonClick
            )
    }

    override fun attachAnalyticsScrollListener() {
        val authorId = params.authorId
        val channelId = params.channelId
        // A tab without a slug reports an empty identifier.
        val tabIdentifier = params.tab.slug.orEmpty()

        presenter.setupAnalyticsScrollListener(
            adapter,
            ffRecycler,
            authorId,
            channelId,
            tabIdentifier
        )
    }

    override fun detachAnalyticsScrollListener() {
        // Removes the listener the presenter created in setupAnalyticsScrollListener; if there is
        // none, nothing happens.
        presenter.getAnalyticsScrollListener()?.let {
            ffRecycler?.removeOnScrollListener(it)
        }
    }

    fun onBecomeVisible() {
        // Loads first items only if the presenter has not loaded them yet, so repeated visibility
        // changes do not reload.
        presenter.loadFirstItemsIfNotLoaded()
    }

    override fun scrollToPosition(position: Int) {
        try {
            ffRecycler?.scrollSmoothToPosition(position)
        } catch (e: Exception) {
            e.toString()
        }
    }

    fun isProfileFeedFragment(): Boolean {
        // Profile tabs get the profile layout, unless a player or header flag takes precedence,
        // and get the close button.
        return params.tab.isProfileTab()
    }

    private fun popBack() {
        (activity as? CoreRootActivity)?.router
    }

    override fun onBackPressed(): Boolean =
        if (presenter.selectionViewId.value != "-1") {
            presenter.unselectView()
            refreshData()
            false
        } else {
            true
        }

    override fun onResume() {
        super.onResume()
        // Reapplies the lock on resume, because the parent may have changed it while another tab
        // was active.
        updateParentScrollingState()
    }

    /**
     * The lock is stored per tab in the parent; by default it is on only for the EMPTY state.
     */
    fun updateParentScrollingState(lockValue: Boolean = currentState == STATE.EMPTY) {
        feedFragmentParent.lockScrollingContainer(tabType, lockValue)
    }

    override fun lockScrolling() {
        // Forces the lock on regardless of the current state.
        updateParentScrollingState(true)
    }

    fun handleEdgeToEdge() {
        if (isEdgeToEdgeNeedsToBeHandled()) {
            // With clipToPadding off, items scroll under the bottom inset padding instead of being
            // cut off above it.
            ffRecycler?.clipToPadding = false
            ffRecycler?.updatePaddingsEdgeToEdge(InsetSide.BOTTOM)
            stub?.updatePaddingsEdgeToEdge(InsetSide.BOTTOM)
        }
    }
}
