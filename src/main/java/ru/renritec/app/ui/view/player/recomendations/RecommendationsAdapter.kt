/*
 * A RecyclerView adapter that shows a list of resources as video cells and asks for more data as
 * the user nears the end. When it is attached to a recycler with a LinearLayoutManager, it adds a
 * scroll listener that updates item counts on each scroll. Once the remaining items fall within
 * VISIBLE_THRESHOLD of the first visible one and no loader footer is set, it posts the
 * constructor's callback to the main thread. setData replaces the list wholesale, and footer
 * changes send only insert or remove notifications.
 */
package ru.renritec.app.ui.view.player.recomendations

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.renritec.app.R
import ru.renritec.app.RtApp
import ru.renritec.app.ui.view.VideoView
import ru.renritec.app.ui.view.feed.FooterType
import ru.renritec.app.ui.view.feed.holder.VideoCellHolder
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem

class RecommendationsAdapter(private val loadMoreListener: (() -> Unit)?) :
    RecyclerView.Adapter<VideoCellHolder>() {

    companion object {
        /**
         * Number of items past the first visible one at which loading more starts.
         */
        private const val VISIBLE_THRESHOLD = 3
    }

    private var previousTotal = 0 // The total number of items in the dataset after the last load
    private var totalItemCount = 0
    private var visibleItemCount = 0
    /**
     * Readable from outside; refreshed on every onScrolled call.
     */
    var firstVisibleItem = 0
        private set

    /**
     * Kept so that detaching removes the same listener instance that attaching added.
     */
    private var mOnScrollListener: RecyclerView.OnScrollListener? = null

    private var onItemClick: ((RtResourceResult, Int) -> Unit)? = null

    private val data: MutableList<RtResourceResult> = mutableListOf()

    private var footerType: FooterType = FooterType.NONE
        /**
         * Setting the current value again notifies nothing. LOADER or SCROLL_UP reports an insert
         * at itemCount, and NONE reports a removal at itemCount - 1. The notification is sent
         * before the field changes.
         */
        private set(value) {
            if (value == footerType) return
            when (value) {
                FooterType.LOADER, FooterType.SCROLL_UP -> notifyItemInserted(itemCount)
                FooterType.NONE -> {
                    notifyItemRemoved(itemCount - 1)
                }
            }
            field = value
        }

    fun setLoading(value: Boolean) {
        // While LOADER is set, the scroll listener posts no load-more requests.
        footerType = if (value) FooterType.LOADER else FooterType.NONE
    }

    fun isLoading(): Boolean {
        return footerType == FooterType.LOADER
    }

    fun setItemClickListener(listener: (RtResourceResult, Int) -> Unit) {
        onItemClick = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<RtResourceResult>) {
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // do not show up here until setData is called again.
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // add onScrollListener for load more case
        if (recyclerView.layoutManager is LinearLayoutManager) {
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            val listener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    totalItemCount = linearLayoutManager.itemCount
                    visibleItemCount = linearLayoutManager.childCount
                    firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()

                    if (isLoading() && totalItemCount > previousTotal) {
                        previousTotal = totalItemCount
                    }

                    // Example: with 20 items, 4 attached children and first visible 13, 20 - 4 =
                    // 16 <= 16 fires, while first visible 12 gives 16 <= 15 and does not. Each
                    // qualifying scroll event posts again until setLoading(true) is called.
                    if (!isLoading()
                        && totalItemCount - visibleItemCount <= firstVisibleItem + VISIBLE_THRESHOLD
                    ) {
                        // Posting defers the callback out of the scroll dispatch, so it runs after
                        // the current onScrolled returns.
                        Handler(Looper.getMainLooper()).post {
                            loadMoreListener?.invoke()
                        }
                    }
                }
            }
            mOnScrollListener = listener
            recyclerView.addOnScrollListener(listener)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)

        mOnScrollListener?.let {
            // The field keeps its reference after removal.
            recyclerView.removeOnScrollListener(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): VideoCellHolder {
        // The cell_video root must be a VideoView, or this cast throws.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_video, parent, false) as VideoView
        return VideoCellHolder(itemView)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: VideoCellHolder, position: Int) {
        // The lambda captures the position given at bind time, not the holder's current one.
        holder.itemView.setOnClickListener {
            if (position != RecyclerView.NO_POSITION) {
                onItemClick?.invoke(
                    data[position],
                    position
                )
            }
        }
        val item = data[position]
        // The first non-null value is used. Example: a result with no video but with an object
        // shows the object, and with neither it shows the result itself.
        DefaultFeedItem(
            item.video ?: item.`object` ?: item,
            null,
            RtApp.component.cellStyleProvider.videoFeed()
        ).let {
            holder.setItem(it)
        }
    }
}
