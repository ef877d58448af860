/*
 * Wraps another adapter and appends at most one extra row after its items, either a progress row
 * while loading or a scroll-up button, chosen by footerType. Rows below the wrapped count, along
 * with their view types, holder creation, binding and attach events, are passed to the wrapped
 * adapter. The observer registered in onAttachedToRecyclerView forwards the wrapped adapter's
 * change notifications unchanged. addScrollListener, which needs a LinearLayoutManager, calls
 * loadMoreListener near or at the end of the list unless loading. onDetachedFromRecyclerView
 * undoes both registrations.
 */
package ru.renritec.app.ui.view.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.renritec.app.R
import ru.renritec.rutubecore.utils.NewId

/**
 * Holder is the wrapped adapter's holder type; this adapter exposes the general ViewHolder type so
 * it can also return its own footer holders.
 */
class RecyclerViewFooterAdapter<Holder : RecyclerView.ViewHolder>(
    private val wrapperAdapter: RecyclerView.Adapter<Holder>,
    private val loadMoreListener: (() -> Unit)?,
    private val scrollUpListener: (() -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        // The minimum amount of items to have below your current scroll position
        // before loading more.
        private const val VISIBLE_THRESHOLD = 3
        /**
         * Footer view types are checked before the wrapped adapter's types in onCreateViewHolder,
         * so a wrapped type with the same value would get a footer holder.
         */
        private val ITEM_VIEW_TYPE_LOADER = NewId()
        private val ITEM_VIEW_TYPE_SCROLL_UP = NewId()
    }

    /**
     * Raised only while loading, and only when onScrolled sees a larger item count than before.
     */
    private var previousTotal = 0
    private var totalItemCount = 0
    /**
     * Refreshed on each onScrolled call, so it keeps its last value, 0 at first, until the list
     * scrolls.
     */
    var firstVisibleItem = 0
        private set
    private var visibleItemCount = 0

    /**
     * Single state behind isLoading and isScrollUpButtonVisible, so at most one of them is true at
     * a time.
     */
    private var footerType = FooterType.NONE
        set(value) {
            if (value == field) {
                return
            }

            // Notifications go out before field is assigned, so itemCount still counts the old
            // state: with 10 wrapped items and a loader, removal targets position 10, an insert
            // from NONE also targets 10, and a switch between loader and scroll-up changes 10.
            when (value) {
                FooterType.NONE -> notifyItemRemoved(itemCount - 1)
                FooterType.LOADER,
                FooterType.SCROLL_UP -> if (field == FooterType.NONE) {
                    notifyItemInserted(itemCount)
                } else {
                    notifyItemChanged(itemCount - 1)
                }
            }

            field = value
        }

    /**
     * Setting false clears any footer, so isScrollUpButtonVisible = true followed by isLoading =
     * false removes the scroll-up button.
     */
    var isLoading: Boolean
        get() = footerType == FooterType.LOADER
        set(value) {
            footerType = if (value) {
                FooterType.LOADER
            } else {
                FooterType.NONE
            }
        }

    var isScrollUpButtonVisible: Boolean
        get() = footerType == FooterType.SCROLL_UP
        set(value) {
            footerType = if (value) {
                FooterType.SCROLL_UP
            } else {
                FooterType.NONE
            }
        }

    /**
     * Only the position equal to the wrapped count is a footer; with 10 wrapped items and a
     * loader, position 10 gets the loader type and 0 to 9 go to the wrapped adapter.
     */
    override fun getItemViewType(position: Int): Int {
        val isFooterPosition = position == wrapperAdapter.itemCount
        return if (isFooterPosition && isLoading) {
            ITEM_VIEW_TYPE_LOADER
        } else if (isFooterPosition && isScrollUpButtonVisible) {
            ITEM_VIEW_TYPE_SCROLL_UP
        } else {
            wrapperAdapter.getItemViewType(position)
        }
    }

    override fun getItemCount() = when(footerType) {
        FooterType.NONE -> wrapperAdapter.itemCount
        else -> wrapperAdapter.itemCount + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_VIEW_TYPE_LOADER -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.row_progress, parent, false)
                ProgressViewHolder(v)
            }
            ITEM_VIEW_TYPE_SCROLL_UP -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.scroll_up_button, parent, false)
                ScrollUpButtonViewHolder(v)
            }
            else -> wrapperAdapter.onCreateViewHolder(parent, viewType)
        }
    }

    /**
     * The footer sits after all wrapped rows, so the wrapped adapter receives positions unchanged;
     * the click listener is replaced on each bind.
     */
    override fun onBindViewHolder(genericHolder: RecyclerView.ViewHolder, position: Int) {
        when (genericHolder) {
            is ScrollUpButtonViewHolder -> {
                genericHolder.itemView.setOnClickListener {
                    scrollUpListener?.invoke()
                }
            }
            is ProgressViewHolder -> {
                // noop
            }
            else -> {
                (wrapperAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(genericHolder, position)
            }
        }
    }

    /**
     * The wrapped adapter never created the footer holders, so their attach and detach events stop
     * here.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is ProgressViewHolder || holder is ScrollUpButtonViewHolder) {
            // ничего
        } else {
            (wrapperAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onViewAttachedToWindow(holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is ProgressViewHolder || holder is ScrollUpButtonViewHolder) {
            // ничего
        } else {
            (wrapperAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onViewDetachedFromWindow(holder)
        }
    }

    /**
     * Wrapped positions equal this adapter's positions, so ranges are forwarded without offset.
     */
    private val mDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            notifyDataSetChanged()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            notifyItemRangeChanged(positionStart, itemCount)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            notifyItemRangeInserted(positionStart, itemCount)
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            notifyItemRangeRemoved(positionStart, itemCount)
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        wrapperAdapter.registerAdapterDataObserver(mDataObserver)
    }

    private var mOnScrollListener: RecyclerView.OnScrollListener? = null

    /**
     * If the layout manager is not a LinearLayoutManager, no listener is added. A second call
     * replaces the stored reference, so only the latest listener is removed on detach.
     */
    fun addScrollListener(recyclerView: RecyclerView) {
        val linearManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        mOnScrollListener = object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
                super.onScrollStateChanged(view, newState)
                val orientation = linearManager.orientation
                // Direction 1 means toward the end; v or h is the list itself only when it can no
                // longer scroll that way in its orientation.
                val v = view.takeIf { orientation == LinearLayoutManager.VERTICAL && !view.canScrollVertically(1) }
                val h = view.takeIf { orientation == LinearLayoutManager.HORIZONTAL && !view.canScrollHorizontally(1) }
                val target = (v ?: h).takeIf { !isLoading }
                // The zero delay runs the callback on a later pass of the main loop rather than
                // inside the scroll callback.
                target?.postDelayed({
                    try {
                        loadMoreListener?.invoke()
                    } catch (ex: Exception) {
                        // errors from the load listener are ignored
                    }
                }, 0)
            }

            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                totalItemCount = linearManager.itemCount
                visibleItemCount = linearManager.childCount
                firstVisibleItem = linearManager.findFirstVisibleItemPosition()

                if (isLoading && totalItemCount > previousTotal) {
                    previousTotal = totalItemCount
                }

                // For example, with 20 items, 5 attached children and the first visible item at
                // 12, 15 <= 15 triggers a load, while a first visible item at 11 does not. This
                // check runs on every scroll event, so only setting isLoading to true stops
                // repeated calls.
                if (!isLoading && totalItemCount - visibleItemCount
                    <= firstVisibleItem + VISIBLE_THRESHOLD) {
                    view.postDelayed({
                        try {
                            loadMoreListener?.invoke()
                        } catch (ex: Exception) {
                            // errors from the load listener are ignored
                        }
                    }, 0)
                }
            }
        }
        recyclerView.addOnScrollListener(mOnScrollListener!!)
    }

    /**
     * The observer is removed here and nowhere else, matching the single registration in
     * onAttachedToRecyclerView.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        wrapperAdapter.unregisterAdapterDataObserver(mDataObserver)
        mOnScrollListener?.let {
            recyclerView.removeOnScrollListener(it)
        }
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * These holders carry no state; their classes are what bind and attach dispatch on.
     */
    class ProgressViewHolder(v: View) : RecyclerView.ViewHolder(v)
    class ScrollUpButtonViewHolder(v: View) : RecyclerView.ViewHolder(v)
}
