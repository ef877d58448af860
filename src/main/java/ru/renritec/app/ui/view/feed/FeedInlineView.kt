/*
 * Horizontal row inside a feed that shows an InlineFeedItem's inner items. Its children cannot
 * take focus until focus is requested on the row; focus then goes to the item at lastFocusIndex.
 * Once a focus search leaves the row's items, the children are blocked again. Clicks and load-more
 * go to explicitly set listeners, otherwise to the parent if it implements the matching interface.
 */
package ru.renritec.app.ui.view.feed

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.JvmOverloads

import ru.renritec.app.ui.layoutManager.FeedInlineLayoutManager
import ru.renritec.app.ui.view.RecyclerViewSnapHelper
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.InlineFeedItem

/**
 * Представление горизонального фида для контейнера в фиде.
 */
class FeedInlineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FeedView(context, attrs, defStyleAttr) {

    var clickListener: FeedItemClickListener? = null

    private var item: InlineFeedItem? = null

    var loadMoreListener: (() -> Unit)? = null

    private val snapHelper = RecyclerViewSnapHelper()

    init {
        layoutManager = FeedInlineLayoutManager(context)
        footerAdapter.addScrollListener(this)
        // Children start blocked, so focus entering the row goes through requestFocus.
        descendantFocusability = RecyclerView.FOCUS_BLOCK_DESCENDANTS
    }

    override fun focusSearch(focused: View, direction: Int): View? {
        val foundView = super.focusSearch(focused, direction) ?: return null

        // The found view is outside this row's items, so focus is leaving; blocking again makes
        // the next entry restore lastFocusIndex.
        if (findContainingItemView(foundView) == null){
            descendantFocusability = RecyclerView.FOCUS_BLOCK_DESCENDANTS
        }
        return foundView
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        descendantFocusability = RecyclerView.FOCUS_AFTER_DESCENDANTS
        // Returns false when no holder is laid out at lastFocusIndex, for example when it is
        // scrolled off; super is not called.
        return findViewHolderForAdapterPosition(lastFocusIndex)?.itemView?.requestFocus() ?: false
    }

    /**
     * Empty on purpose: the base reaction to focus changes is dropped, and scrolling to focus is
     * handled by scrollToPosAndFocus.
     */
    override fun onFeedFocusChange(
        oldFocus: View?,
        newFocus: View?,
        newFocusedVhIndex: Int?,
        shouldSnap: Boolean
    ) = Unit

    override fun scrollToPosAndFocus(view: View?) {
        // Scrolls horizontally so the focused item is centred.
        snapHelper.tryScrollRecyclerToFocus(
            recycler = this,
            focus = view,
            snapDirection = RecyclerViewSnapHelper.SnapDirection.CENTER,
            orientation = RecyclerView.HORIZONTAL,
        )
    }

    override fun onItemClicked(position: Int) {
        val item = items[position] as FeedItem
        sendFeedClickAnalytics(item)
        // Falls back to 0 when the parent is not a RecyclerView.
        val parentFeedPosition = (parent as? RecyclerView)?.getChildLayoutPosition(this) ?: 0
        // An explicitly set listener takes precedence over the parent.
        val clickListener = this.clickListener ?: (parent as? FeedItemClickListener)
        clickListener?.onItemClicked(
            item = items[position] as FeedItem,
            payload = items,
            position = position,
            parentPosition = parentFeedPosition,
        )
    }

    override fun onLoadMore() {
        if (loadMoreListener != null) {
            loadMoreListener?.invoke()
        } else {
            // A row inside a feed asks the feed that holds it, as clicks do.
            (parent as? FeedLoadListener)?.onLoadMore(item, items)
        }
    }

    fun setFeedItem(item: InlineFeedItem) {
        this.item = item
        setData(item.innerFeedItems)
    }

    fun submitList(items: List<FeedItem>) {
        setData(items)
    }

    fun addToTheEnd(items: List<FeedItem>) {
        addItemsToEnd(items)
    }

    fun getItemIndexInParentRecycler(): Int? {
        // Null when no InlineFeedItem has been set or the parent is not a FeedGridView.
        return (parent as? FeedGridView)?.getFeedItemIndexOfSameType(item ?: return null)
    }
}
