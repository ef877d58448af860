/*
 * Shows a feed of FeedItem rows in a RecyclerView through a footer adapter that wraps the content
 * adapter, and leaves clicks, loading more, focus reactions and scrolling to subclasses. Row
 * presenters are created on demand and cached by item id. While the view is attached, a global
 * focus listener records the index of the focused row. That index and the positions are saved into
 * a Bundle and, after restore, are used to scroll to a row and focus it again.
 */
package ru.renritec.app.ui.view.feed

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver

import androidx.recyclerview.widget.BaseFocusFixedRecyclerView
import androidx.recyclerview.widget.RecyclerView

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools

import ru.renritec.app.manager.analytics.feed.click.FeedClickEventTracker
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListItemInfoProvider
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.tab.TvTab
import ru.renritec.rutubecore.network.style.createPresenterForItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView
import ru.renritec.rutubecore.ui.fragment.feed.IPresenterListProvider

abstract class FeedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseFocusFixedRecyclerView(context, attrs, defStyleAttr), KoinComponent {

    companion object {
        private const val SAVED_POSITION = "position_item"
        private const val SAVED_POSITION_PARENT = "parent_position_item"
        private const val SAVED_FOCUSED_INDEX = "focused_index"
        private const val SAVED_SUPER_STATE = "super-state"
        /**
         * Sentinel for lastParentPosition meaning there is no parent position, which makes
         * restoreViewSelection fall back to lastPosition.
         */
        const val VIEW_NO_ID = -1
    }

    interface FeedLoadListener {
        fun onLoadMore(item: FeedItem?, payload: Any?)
    }

    /**
     * Adapter index of the last focused row, updated by focusListener and kept across save and
     * restore.
     */
    var lastFocusIndex = 0
    var lastPosition = 0

    val items = ArrayList<FeedItem>()
    /**
     * Presenter cache keyed by FeedItem.uniqueId; items whose id is null or blank are never
     * stored.
     */
    private val presenters = hashMapOf<String, BaseResourcePresenter<out BaseResourceView>?>()

    // FeedAdapter - содержит в себе контент фида
    private val adapter = FeedAdapter(
        items,
        ::onItemClicked,
        object : IPresenterListProvider {
            override fun providePresenter(position: Int): BaseResourcePresenter<out BaseResourceView>? {
                val item = items.getOrNull(position) ?: return null
                val itemId = item.uniqueId()
                val preBoundedPresenter = itemId?.let { presenters[it] }
                return if (preBoundedPresenter == null) {
                    val newPresenter = createPresenterForItem(item) ?: return null
                    // Items without a usable id are not cached, so they get a fresh presenter on
                    // every call.
                    if (!itemId.isNullOrBlank()) {
                        presenters[itemId] = newPresenter
                    }
                    newPresenter
                } else {
                    preBoundedPresenter
                }
            }
        },
        FeedInlineScrollController(),
    )
    /**
     * The RecyclerView is bound to this wrapper, while getAdapter returns the inner FeedAdapter.
     */
    val footerAdapter = RecyclerViewFooterAdapter(adapter, ::onLoadMore, ::onScrollUp)

    private val focusListener = ViewTreeObserver.OnGlobalFocusChangeListener { oldFocus, newFocus ->
        val position = newFocus?.let { findContainingViewHolder(newFocus)?.absoluteAdapterPosition }
        position?.let {
            lastFocusIndex = position
        }
        onFeedFocusChange(oldFocus, newFocus, position)
    }

    init {
        super.setAdapter(footerAdapter)
    }

    open fun onScrollUp() {
    }

    interface FeedItemClickListener {
        fun onItemClicked(item: FeedItem, payload: Any?, position: Int, parentPosition: Int)
    }

    abstract fun onItemClicked(position: Int)
    abstract fun onLoadMore()
    abstract fun onFeedFocusChange(
        oldFocus: View?,
        newFocus: View?,
        newFocusedVhIndex: Int?,
        shouldSnap: Boolean = true,
    )

    override fun onRestoreInstanceState(state: Parcelable?) {
        var superState = state
        if (state is Bundle) {
            lastFocusIndex = state.getInt(SAVED_FOCUSED_INDEX)
            lastPosition = state.getInt(SAVED_POSITION)
            lastParentPosition = state.getInt(SAVED_POSITION_PARENT)

            // Posted so that selection is restored after this call and the layout it triggers; any
            // exception from the restore is swallowed.
            postDelayed({
                try {
                    restoreViewSelection()
                } catch (_: Exception) {
                }
            }, 0)

            // Only the wrapped superclass state reaches RecyclerView; states that are not a Bundle
            // pass through unchanged.
            superState = state.getParcelable(SAVED_SUPER_STATE)
        }
        super.onRestoreInstanceState(superState)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver?.addOnGlobalFocusChangeListener(focusListener)

        // findViewHolderForAdapterPosition gives null for rows without a laid-out holder, so only
        // current holders get onAttach.
        for (i in 0 until adapter.itemCount) {
            val vh = findViewHolderForAdapterPosition(i)
            if (vh is BaseResourceHolder) {
                vh.onAttach()
            }
        }
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver?.removeOnGlobalFocusChangeListener(focusListener)

        for (i in 0 until adapter.itemCount) {
            val vh = findViewHolderForAdapterPosition(i)
            if (vh is BaseResourceHolder) {
                vh.onDetach()
            }
        }
        super.onDetachedFromWindow()
    }

    override fun getAdapter(): FeedAdapter = adapter

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<FeedItem>) {
        items.clear()
        items.addAll(data)
        // The full refresh goes to footerAdapter, which is the adapter the RecyclerView observes.
        footerAdapter.notifyDataSetChanged()
    }

    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        bundle.putParcelable(SAVED_SUPER_STATE, super.onSaveInstanceState())
        bundle.putInt(SAVED_FOCUSED_INDEX, lastFocusIndex)
        bundle.putInt(SAVED_POSITION, lastPosition)
        bundle.putInt(SAVED_POSITION_PARENT, lastParentPosition)

        return bundle
    }

    abstract fun scrollToPosAndFocus(view: View?)

    fun restoreViewSelection() {
        // Prefers the parent position unless it is VIEW_NO_ID: parent 3 with position 7 restores
        // row 3, while parent -1 with position 7 restores row 7.
        val positionToRestore = (if (lastParentPosition != VIEW_NO_ID) lastParentPosition else null) ?: lastPosition
        layoutManager?.let { lm ->
            lm.findViewByPosition(positionToRestore)?.also {
                scrollToPosAndFocus(it)
                // If the row is already laid out, it is focused directly and the method stops.
                return
            }
            // Otherwise the list scrolls first and looks the row up again after the next layout,
            // falling back to focusing the list itself.
            lm.scrollToPosition(positionToRestore)
            post {
                lm.findViewByPosition(positionToRestore)?.let { scrollToPosAndFocus(it) } ?: requestFocus()
            }
            return
        }
        requestFocus()
    }

    var lastParentPosition = -1

    fun addItemsToEnd(data: List<FeedItem>) {
        val listSize = items.size
        data.toCollection(items)
        // The inserted range starts at the old size; for example, 10 items plus 4 new ones notify
        // an insert of 4 starting at position 10.
        adapter.notifyItemRangeInserted(listSize, items.size - listSize)
    }

    fun getFeedItemIndexOfSameType(feedItem: FeedItem): Int {
        // Index among items of the same runtime class or a subclass; for example, [A1, B1, A2]
        // with A2 gives 1, and an item that is not present gives -1.
        return items
            .filterIsInstance(feedItem.javaClass)
            .indexOf(feedItem)
    }

    /**
     * Resolved on first use from this view's Koin scope if it has one, otherwise from the root
     * scope.
     */
    private val feedClickEventTracker: FeedClickEventTracker by lazy(KoinPlatformTools.defaultLazyMode()) {
        ((this as? KoinScopeComponent)?.scope ?: getKoin().scopeRegistry.rootScope)
            .get<FeedClickEventTracker>()
    }

    /**
     * Отправка события клика из фида в аналитику
     *
     * @param feedItem кликнутый элемент фида
     */
    fun sendFeedClickAnalytics(feedItem: FeedItem, tab: TvTab? = null) {
        feedClickEventTracker.onFeedItemClicked(feedItem, this, tab)
    }

    /**
     * Предоставляет информацию об объекте фида для аналитики
     */
    val analyticsListItemInfoProvider: AnalyticsListItemInfoProvider
        get() = adapter

    /**
     * Set at construction, so focus searches within the first 150 ms after the view is created
     * also keep the current focus.
     */
    private var lastFocusTimestamp: Long = System.currentTimeMillis()
    private val focusChangeDelay = 150

    override fun focusSearch(focused: View, direction: Int): View? {
        // Debounce: ограничиваем частоту смены фокуса
        val currentFocusTimestamp = System.currentTimeMillis()
        // Only accepted searches reset the timestamp: after one is accepted at 1000 ms, a search
        // at 1100 ms returns focused and one at 1160 ms proceeds.
        if(currentFocusTimestamp - lastFocusTimestamp < focusChangeDelay)
            return focused

        lastFocusTimestamp = currentFocusTimestamp
        return super.focusSearch(focused, direction)
    }
}
