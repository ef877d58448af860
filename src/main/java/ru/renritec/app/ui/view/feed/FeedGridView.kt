/*
 * A focus-driven TV feed built on a RecyclerView with a GridLayoutManager, where full-width cells
 * span every column and other cells take one column each. New data arrives through submitList or
 * addToTheEnd, and both rebuild the list of header positions. Focus changes then use those
 * positions to move a highlight between section headers and to report reaching the last item.
 * Clicks record lastPosition and, for nested lists, lastParentPosition, which scrollToPosAndFocus
 * later reads to put focus back on the clicked cell inside its inner list. Callbacks for clicks,
 * loading more, end of scroll and analytics are plain lambdas set by the owner.
 */
package ru.renritec.app.ui.view.feed

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import ru.renritec.analytics.old.core.model.keys.AnalyticsKeys
import ru.renritec.app.R
import ru.renritec.app.RtApp
import ru.renritec.app.manager.analytics.AnalyticsListener
import ru.renritec.app.manager.analytics.models.TvAnalyticsEventsEnum
import ru.renritec.app.ui.view.RecyclerViewSnapHelper
import ru.renritec.rutubecore.model.feeditems.DecoratorFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.tv.ProjectInfoFeedItem
import ru.renritec.rutubecore.model.feeditems.tv.TabsFeedItem
import ru.renritec.rutubecore.model.tab.TvTab
import ru.renritec.rutubecore.network.style.LayoutRule

/**
 * Компонент для отображения фида
 */
open class FeedGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FeedView(context, attrs, defStyleAttr), FeedView.FeedItemClickListener,
    FeedView.FeedLoadListener, AnalyticsListener {

    private val snapHelper = RecyclerViewSnapHelper()

    /**
     * Ascending adapter positions of header cells, rebuilt by updateHeadersData after each data
     * change; while it is empty, header highlighting is skipped entirely.
     */
    private var headersIndexes: List<Int> = emptyList()
    /**
     * Index of the focused item at the last header change; it only updates when the header changes
     * or focus leaves the items, so it can lag behind the current focus.
     */
    private var lastFocusedVhIndex: Int? = null
    private var columnCount = COLUMNS_COUNT

    var loadMoreListener: (() -> Unit)? = null

    private var clickListener: ((FeedItem, Any?, Int) -> Unit)? = null
    private var endScrollListener: (() -> Unit)? = null
    private var analyticsListener: ((TvAnalyticsEventsEnum, Map<AnalyticsKeys, Any?>) -> Unit)? = null

    /**
     * Reused for every scroll to the top; when the smooth scroll stops, the grid takes focus back.
     */
    private val scroller: LinearSmoothScroller = object : LinearSmoothScroller(context) {
        override fun onStop() {
            super.onStop()
            requestFocus()
        }
    }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.FeedGridView, defStyleAttr, 0).also {
            // Read before the layout manager is built, since both the grid and SpanSizeLookup use
            // it; it defaults to COLUMNS_COUNT.
            columnCount = it.getInt(R.styleable.FeedGridView_columnCount, COLUMNS_COUNT)
            it.recycle()
        }

        layoutManager = GridLayoutManager(context, columnCount).also {
            it.spanSizeLookup = SpanSizeLookup()
        }

        footerAdapter.addScrollListener(this)
        // Children get focus first, and the grid itself only takes it when no child does.
        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS

        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val index = parent.getChildAdapterPosition(view)
                // Positions past the data, such as the footer, keep whatever offsets they already
                // had.
                if (index != RecyclerView.NO_POSITION && index < items.size) {
                    val item = items[index]
                    val layoutRule = item.cellStyle.layoutRule
                    if (layoutRule.type == LayoutRule.TYPE.FULL && layoutRule.removeRvHorizontalPaddings) {
                        // Negative offsets equal to the grid's padding let a full-width cell
                        // stretch from edge to edge.
                        outRect.left = -paddingLeft
                        outRect.right = -paddingRight
                    } else {
                        outRect.left = 0
                        outRect.right = 0
                    }
                }
            }
        })

        // With no animator, the notifyItemChanged calls from header highlighting rebind in place
        // instead of cross-fading.
        itemAnimator = null
    }

    override fun scrollToPosAndFocus(view: View?) {
        when {
            // A set lastParentPosition means the last click came from a nested list. The branches
            // are tried in order, so a RecyclerView never reaches the ViewGroup branch.
            lastParentPosition != RecyclerView.NO_POSITION && view is RecyclerView -> {
                // the view itself is the inner list
                selectRvInternalView(rv = view)
            }
            // If there is neither an inner list nor a parent list, the method returns and focus is
            // left untouched.
            lastParentPosition != RecyclerView.NO_POSITION && view is ViewGroup -> {
                // look for the inner list among the children, otherwise fall back to the parent list
                selectRvInternalView(
                    rv = view.children.filterIsInstance<RecyclerView>().firstOrNull()
                        ?: view.parent as? RecyclerView ?: return
                )
            }
            // This branch also catches a null view, which returns here because it has no parent.
            lastParentPosition != RecyclerView.NO_POSITION && view !is RecyclerView -> {
                // no inner list to scroll to, so select the parent list
                selectRvInternalView(rv = view?.parent as? RecyclerView ?: return)
            }
            else -> {
                // No nested click was recorded, so the view is focused and centered in the grid.
                view?.requestFocus()
                snapHelper.tryScrollRecyclerToFocus(this, view, RecyclerViewSnapHelper.SnapDirection.CENTER, 1)
            }
        }
    }

    /**
     * Centers rv in the grid and jumps it to lastPosition, then posts the focus step so it runs
     * after rv has laid out that position; before layout, findViewByPosition can return null.
     */
    private fun selectRvInternalView(rv: RecyclerView) {
        snapHelper.tryScrollRecyclerToFocus(this, rv, RecyclerViewSnapHelper.SnapDirection.CENTER, 1)
        rv.scrollToPosition(lastPosition)
        val runnable = object : Runnable {
            override fun run() {
                try {
                    val view = rv.layoutManager?.findViewByPosition(lastPosition)
                    rv.requestFocus()
                    view?.requestFocus()
                    snapHelper.tryScrollRecyclerToFocus(rv, view, RecyclerViewSnapHelper.SnapDirection.CENTER, 0)
                } catch (e: Exception) {
                    // ignored
                }
            }
        }
        rv.postDelayed(runnable, 0)
    }

    override fun onFeedFocusChange(
        oldFocus: View?,
        newFocus: View?,
        newFocusedVhIndex: Int?,
        shouldSnap: Boolean
    ) {
        // Snapping needs both a focused item index and a view to center.
        if (newFocusedVhIndex != null) {
            if (shouldSnap && newFocus != null) {
                snapHelper.tryScrollRecyclerToFocus(
                    this,
                    newFocus,
                    RecyclerViewSnapHelper.SnapDirection.CENTER,
                    1
                )
            }
        }
        // highlighting section header processing
        if (headersIndexes.isNotEmpty()) {
            // Posted so the header work runs after the current focus change has finished; the
            // branches below read and update lastFocusedVhIndex.
            postDelayed({
                try {
                    var newVhHeaderIndex: Int? = null
                    if (newFocusedVhIndex == null) {
                        // focus left the items -> remove the highlight from the previous header
                        lastFocusedVhIndex?.let { previousVhIndex ->
                            searchHeaderIndexForItemIndex(previousVhIndex)?.let { prevVhHeaderIndex ->
                                highlightHeaderByIndex(prevVhHeaderIndex, false)
                            }
                        }
                        lastFocusedVhIndex = null
                    } else {
                        when (newFocusedVhIndex) {
                            lastFocusedVhIndex -> {
                                // focus on the same item -> keep its header highlighted
                                searchHeaderIndexForItemIndex(newFocusedVhIndex)?.let { newVhHeaderIndex ->
                                    highlightHeaderByIndex(newVhHeaderIndex, true)
                                }
                            }
                            else -> {
                                // Fires endScrollListener only when focus moves forward onto the
                                // adapter's last position, and only when the feed has headers,
                                // because this whole block is skipped otherwise.
                                if (((lastFocusedVhIndex != null) && (lastFocusedVhIndex!! < newFocusedVhIndex)) and
                                    (newFocusedVhIndex == adapter!!.itemCount - 1)
                                ) {
                                    endScrollListener?.invoke()
                                }
                                // header changed -> move the highlight to the new one
                                val prevVhHeaderIndex = lastFocusedVhIndex?.let { searchHeaderIndexForItemIndex(it) }
                                newVhHeaderIndex = searchHeaderIndexForItemIndex(newFocusedVhIndex)
                                // With headers at 0 and 5, moving from 3 to 7 turns header 0 off,
                                // turns header 5 on and stores 7. Moving on from 7 to 8 keeps
                                // header 5, so nothing changes and 7 stays stored.
                                if (newVhHeaderIndex != prevVhHeaderIndex) {
                                    prevVhHeaderIndex?.let {
                                        highlightHeaderByIndex(it, false)
                                    }
                                    lastFocusedVhIndex = newFocusedVhIndex
                                    newVhHeaderIndex?.let {
                                        highlightHeaderByIndex(it, true)
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // ignored
                }
            }, 0)
        }
    }

    private fun highlightHeaderByIndex(itemIndex: Int, highlight: Boolean) {
        (items.getOrNull(itemIndex) as? DecoratorFeedItem)?.let {
            // A rebind happens only when the state actually changes; items that are not
            // DecoratorFeedItem are ignored.
            if (it.highlighted != highlight) {
                it.highlighted = highlight
                footerAdapter.notifyItemChanged(itemIndex)
            }
        }
    }

    /**
     * Walks headersIndexes backwards and returns the nearest header strictly before index. With
     * headers [0, 5, 12], index 7 gives 5, index 5 gives 0 and index 0 gives null.
     */
    private fun searchHeaderIndexForItemIndex(index: Int): Int? {
        headersIndexes.listIterator(headersIndexes.size).run {
            while (hasPrevious()) previous().also {
                if (it < index) {
                    return it
                }
            }
        }
        return null
    }

    val headersCount: Int
        get() = headersIndexes.size

    private fun updateHeadersData() {
        // A cell counts as a header when its style equals the provider's header style; the indexes
        // come out in ascending order.
        headersIndexes = items.mapIndexedNotNull { index, item ->
            if (item.cellStyle == RtApp.component.cellStyleProvider.header()) index else null
        }
    }

    /** Задаёт коллбек для обработки клика по элементам ленты. */
    fun setClickListener(listener: (FeedItem, Any?, Int) -> Unit) {
        clickListener = listener
    }

    /** Задаёт коллбек, который дёргается при скролле до конца. */
    fun setOnEndScrollListener(listener: () -> Unit) {
        endScrollListener = listener
    }

    open fun setAnalyticsListener(listener: (TvAnalyticsEventsEnum, Map<AnalyticsKeys, Any?>) -> Unit) {
        analyticsListener = listener
    }

    override fun onItemClicked(position: Int) {
        // This overload leaves lastParentPosition as it was.
        sendFeedClickAnalytics(items[position])

        lastPosition = position
        clickListener?.invoke(items[position], null, position)
    }

    override fun onItemClicked(item: FeedItem, payload: Any?, position: Int, parentPosition: Int) {
        // Analytics are sent here only for tab clicks.
        if (payload is TvTab) {
            sendFeedClickAnalytics(item, payload)
        }
        lastPosition = position
        // Stored so scrollToPosAndFocus can restore focus inside the nested list.
        lastParentPosition = parentPosition
        clickListener?.invoke(item, payload, position)
    }

    override fun onLoadMore() {
        // Both overloads only forward to loadMoreListener; item and payload are not used.
        loadMoreListener?.invoke()
    }

    override fun onLoadMore(item: FeedItem?, payload: Any?) {
        loadMoreListener?.invoke()
    }

    override fun sendAnalyticsEvent(event: TvAnalyticsEventsEnum, params: Map<AnalyticsKeys, Any?>) {
        analyticsListener?.invoke(event, params)
    }

    fun submitList(data: List<FeedItem>) {
        // When the first two rows (project info or a title, followed by tabs) match the current
        // ones, only the rows after them are replaced and those two stay bound as they are;
        // otherwise setData handles the whole list.
        if (areProjectInfoWithTabsTheSame(items, data)) {
            setDataWithTwoSameItems(data)
        } else if (areTitleWithTabsTheSame(items, data)) {
            setDataWithTwoSameItems(data)
        } else {
            setData(data)
        }

        // Header positions must be rebuilt after every data change, or highlighting would point at
        // stale rows.
        updateHeadersData()
    }

    private fun areProjectInfoWithTabsTheSame(oldItems: List<FeedItem>, newItems: List<FeedItem>): Boolean {
        val oldProjectInfoFeedItem = (oldItems.getOrNull(0) as? ProjectInfoFeedItem) ?: return false
        val newProjectInfoFeedItem = (newItems.getOrNull(0) as? ProjectInfoFeedItem) ?: return false

        val oldTabsFeedItem = (oldItems.getOrNull(1) as? TabsFeedItem) ?: return false
        val newTabsFeedItem = (newItems.getOrNull(1) as? TabsFeedItem) ?: return false

        // Project info items are compared whole, while tab rows are compared only by their tabs.
        return oldProjectInfoFeedItem == newProjectInfoFeedItem
                && oldTabsFeedItem.tabs == newTabsFeedItem.tabs
    }

    private fun areTitleWithTabsTheSame(oldItems: List<FeedItem>, newItems: List<FeedItem>): Boolean {
        val oldTitleFeedItem = (oldItems.getOrNull(0) as? DecoratorFeedItem) ?: return false
        val newTitleFeedItem = (newItems.getOrNull(0) as? DecoratorFeedItem) ?: return false

        val oldTabsFeedItem = (oldItems.getOrNull(1) as? TabsFeedItem) ?: return false
        val newTabsFeedItem = (newItems.getOrNull(1) as? TabsFeedItem) ?: return false

        // Title items are compared only by feedSource.
        return oldTitleFeedItem.feedSource == newTitleFeedItem.feedSource
                && oldTabsFeedItem.tabs == newTabsFeedItem.tabs
    }

    /**
     * The callers guarantee that both lists hold at least two items. With 10 old and 6 new items,
     * 8 rows are removed and 4 inserted, all starting at position 2.
     */
    private fun setDataWithTwoSameItems(data: List<FeedItem>) {
        val oldDataSize = this.items.size
        val newDataSize = data.size

        items.clear()
        items.addAll(data)

        footerAdapter.notifyItemRangeRemoved(2, oldDataSize - 2)
        footerAdapter.notifyItemRangeInserted(2, newDataSize - 2)
    }

    fun addToTheEnd(items: List<FeedItem>) {
        // The parameter shadows the items property; headers are then recomputed over the whole
        // list.
        addItemsToEnd(items)
        updateHeadersData()
    }

    companion object {
        const val COLUMNS_COUNT = 4
    }

    inner class SpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        /**
         * Footer positions beyond the data and FULL cells take a whole row, and any other cell
         * takes one column, so with 4 columns four such cells share a row.
         */
        override fun getSpanSize(position: Int): Int {
            if (position >= items.size) {
                return columnCount
            }
            val layoutRule = items[position].cellStyle.layoutRule
            return if (layoutRule.type == LayoutRule.TYPE.FULL) columnCount else 1
        }
    }

    override fun onScrollUp() {
        // The reused scroller needs its target set each time; position 0 is the top of the feed.
        scroller.targetPosition = 0
        layoutManager?.startSmoothScroll(scroller)
    }
}
