/*
 * Wraps another adapter and adds one progress footer row after its items while isLoading is true.
 * Change events from the wrapped adapter reach this adapter through an observer that is registered
 * on attach and removed on detach. When the RecyclerView uses a LinearLayoutManager, a scroll
 * listener calls loadMoreListener once the last items come near the screen. Callers should set
 * isLoading to true when a load starts and to false when it ends, so the footer is inserted and
 * removed. View types, holders and binding are delegated to the wrapped adapter for every position
 * except the footer.
 */
package ru.renritec.rutubecore.ui.adapter

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.renritec.rutubeapi.network.utils.Functions
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.utils.NewId

/**
 * Адаптер прогреса подгрузки контента
 */
class RecyclerViewFooterAdapter<Holder : RecyclerView.ViewHolder?>(
    private val wrapperAdapter: RecyclerView.Adapter<Holder>,
    private val loadMoreListener: (() -> (Unit))?,
    private var progressLayoutResource: Int = R.layout.row_progress,
    private val customTreshold: Int? = null,
    private val onItemShowed: ((Int?) -> Unit)? = null,
    private val attachDetachListener: ((Boolean) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var previousTotal = 0 // The total number of items in the dataset after the last load
    /**
     * Notifications run before the field changes, so itemCount still has its old value. With 10
     * items, turning loading on inserts at position 10, where the footer now goes. Turning it off
     * sees 11, so it removes position 10 and rebinds item 9 with a Unit payload. Setting the same
     * value again returns early, so no duplicate events are sent.
     */
    var isLoading = false
        set(value) {
            if (field == value) return
            if (value) {
                notifyItemInserted(itemCount)
            } else {
                notifyItemChanged(itemCount - 2, Unit)
                notifyItemRemoved(itemCount - 1)
            }
            field = value

        }
    /**
     * Updated on each real scroll and only readable from outside.
     */
    var firstVisibleItem = 0
        private set
    private var visibleItemCount = 0
    private var totalItemCount = 0
    private var mOnScrollListener: RecyclerView.OnScrollListener? = null
    private var rv: RecyclerView? = null

    companion object {
        /**
         * Must not match any view type the wrapped adapter returns, because getItemViewType and
         * onCreateViewHolder branch on it.
         */
        val ITEM_VIEW_TYPE_FOOTER = NewId()
    }

    /**
     * Positions are passed through unchanged, which is correct because the footer only ever sits
     * after all wrapped items.
     */
    private val mDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            notifyDataSetChanged()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            notifyItemRangeChanged(positionStart, itemCount)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            notifyItemRangeChanged(positionStart, itemCount, payload)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            notifyItemRangeInserted(positionStart, itemCount)
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            // Calling notifyItemChanged on the wrapped adapter comes back through this observer as
            // a range change at positionStart, so the item that shifts into that slot gets
            // rebound.
            wrapperAdapter.notifyItemChanged(positionStart)
            notifyItemRangeRemoved(positionStart, itemCount)
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            Functions.log("onItemRangeMoved ")
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    /**
     * While loading, the position equal to the wrapped count is the footer. With 10 items,
     * position 10 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!isLoading) {
            wrapperAdapter.getItemViewType(position)
        } else {
            if (position == wrapperAdapter.itemCount) ITEM_VIEW_TYPE_FOOTER else wrapperAdapter.getItemViewType(
                position
            )
        }
    }

    override fun getItemCount(): Int {
        return wrapperAdapter.itemCount + (if (isLoading) 1 else 0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = if (viewType == ITEM_VIEW_TYPE_FOOTER) {
            onCreateFooterViewHolder(parent)
        } else {
            // The assertion is needed because Holder is declared nullable.
            wrapperAdapter.onCreateViewHolder(parent, viewType)!!
        }
        return holder
    }

    override fun onBindViewHolder(genericHolder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == ITEM_VIEW_TYPE_FOOTER) {
            onBindFooterView(genericHolder)
        } else {
            // The cast is needed because the wrapped adapter is typed by Holder. Non-footer
            // holders always come from the wrapped adapter.
            @Suppress("UNCHECKED_CAST")
            (wrapperAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(genericHolder, position)
        }
    }

    override fun onBindViewHolder(
        genericHolder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        if (getItemViewType(position) == ITEM_VIEW_TYPE_FOOTER) {
            onBindFooterView(genericHolder)
        } else {
            @Suppress("UNCHECKED_CAST")
            (wrapperAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(
                genericHolder,
                position,
                payloads
            )
        }
    }

    private fun onCreateFooterViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(progressLayoutResource, parent, false)
        return ProgressViewHolder(v)
    }

    private fun onBindFooterView(genericHolder: RecyclerView.ViewHolder) {
        // This cast depends on footer holders being created only by onCreateFooterViewHolder.
        val holder = genericHolder as ProgressViewHolder
        holder.progressBar.isIndeterminate = true
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        wrapperAdapter.registerAdapterDataObserver(mDataObserver)
        rv = recyclerView
        // Without a custom value, loading starts when fewer than 5 items are left beyond the
        // visible ones.
        val treshold = customTreshold ?: 5
        if (recyclerView.layoutManager is LinearLayoutManager) {
            val linearLayoutManager =
                recyclerView.layoutManager as LinearLayoutManager
            mOnScrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                    // This is true unless both dx and dy are zero, so it skips the zero-offset
                    // callback that follows a layout.
                    if (dx != dy || dx != 0) {
                        totalItemCount = linearLayoutManager.itemCount
                        visibleItemCount = linearLayoutManager.childCount
                        firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
                        if (isLoading) {
                            if (totalItemCount > previousTotal) {
                                previousTotal = totalItemCount
                            }
                        }
                        // Example: 20 items, 6 visible, first visible 10, threshold 5. Then 14 <
                        // 15, so a load is requested. Posting runs the listener after this scroll
                        // callback returns.
                        if (!isLoading && totalItemCount - visibleItemCount
                            < firstVisibleItem + treshold
                        ) {
                            Handler(Looper.getMainLooper()).post { loadMoreListener?.invoke() }
                        }
                    }
                }

                override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(view, newState)
                    // This catches the case where the list can no longer scroll down. Both this
                    // and onScrolled can request a load, so the listener should set isLoading to
                    // stop repeated calls.
                    if (!view.canScrollVertically(1) && !isLoading) {
                        Handler(Looper.getMainLooper()).post { loadMoreListener?.invoke() }
                    }
                }
            }
            recyclerView.addOnScrollListener(mOnScrollListener!!)
        }
        attachDetachListener?.invoke(true)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Removing the observer and the scroll listener here keeps a later attach from registering
        // them twice.
        rv = null
        wrapperAdapter.unregisterAdapterDataObserver(mDataObserver)
        mOnScrollListener?.apply { recyclerView.removeOnScrollListener(this) }
        attachDetachListener?.invoke(false)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // The position is null when no RecyclerView is attached and can be NO_POSITION. It also
        // covers the footer.
        onItemShowed?.invoke(rv?.getChildAdapterPosition(holder.itemView))
    }

    internal class ProgressViewHolder(v: View) :
        RecyclerView.ViewHolder(v) {

        var progressBar: ProgressBar

        init {
            // The progress layout's root must be a ViewGroup whose first child is a ProgressBar,
            // otherwise the casts throw.
            progressBar = (v as ViewGroup).getChildAt(0) as ProgressBar
        }
    }
}
