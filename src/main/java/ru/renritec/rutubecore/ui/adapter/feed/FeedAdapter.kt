/*
 * Shows feed items in a RecyclerView, creating holders by cell style and tracking attached holders
 * so that onAttach and onDetach each run once per attach cycle. List updates go through a queue.
 * Each diff is computed on a background thread against a snapshot of the items, then applied on
 * the main thread, and only after that is the next queued list diffed. Holders get presenters by
 * position from the presenter provider, and notification holders get callbacks that remove items
 * or mark them read in place. The adapter also answers analytics queries by position, mostly from
 * DefaultFeedItem data.
 */
package ru.renritec.rutubecore.ui.adapter.feed

import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import java.util.ArrayDeque
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListItemInfoProvider
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.NotificationsFeedItem
import ru.renritec.rutubecore.model.feeditems.PushDisabledFeedItem
import ru.renritec.rutubecore.network.style.CellStyle
import ru.renritec.rutubecore.ui.activity.tabs.CoreRootActivity
import ru.renritec.rutubecore.ui.adapter.diffutilcallbacks.DiffUtilCallbackProvider
import ru.renritec.rutubecore.ui.adapter.diffutilcallbacks.InlineCellsDataDiffCallbackProvider
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.adapter.feed.live.LiveVideoCellHolder
import ru.renritec.rutubecore.ui.adapter.feed.notifications.NotificationsCellHolder
import ru.renritec.rutubecore.ui.adapter.feed.pushdisabled.PushDisabledCellHolder
import ru.renritec.rutubecore.ui.adapter.feed.userchannelcontainer.IHandleConfigurationChanged
import ru.renritec.rutubecore.ui.fragment.feed.IPresenterListProvider
import ru.renritec.uikit.adapters.BaseSupplementingAdapter

open class FeedAdapter(presenterProvider: IPresenterListProvider?) :
    BaseSupplementingAdapter<FeedItem, BaseResourceHolder>(), AnalyticsListItemInfoProvider {

    /**
     * When set, every position uses this style for its view type, and holders are created with it,
     * whatever the item's own cellStyle is.
     */
    var forceCellStyle: CellStyle? = null

    val inlineDiffCallbackProvider = InlineCellsDataDiffCallbackProvider()

    private var presenterProviderInternal: IPresenterListProvider? = presenterProvider

    /**
     * The provider is replaced before the list is handed to the base setData, so holders bound for
     * the new list take presenters from it.
     */
    fun setData(
        list: List<FeedItem>,
        presenterProvider: IPresenterListProvider,
    ) {
        this.presenterProviderInternal = presenterProvider
        setData(list, false, false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseResourceHolder {
        return FeedViewHoldersFactory.create(parent, viewType, forceCellStyle)
    }

    override fun onBindViewHolder(holder: BaseResourceHolder, position: Int) {
        // Binding is done in the overload with payloads
    }


    /**
     * All binding happens here, even when payloads is empty. The holder is detached first, so that
     * its presenter, callbacks and root presenter are set while it is detached. It is then
     * attached again, which calls onAttach again. The presenter is null when no provider was
     * given.
     */
    override fun onBindViewHolder(
        holder: BaseResourceHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        detachHolder(holder)
        holder.presenter = presenterProviderInternal?.providePresenter(position)

        when (holder) {
            is LiveVideoCellHolder -> {
                holder.onBind()
            }
            is NotificationsCellHolder -> {
                holder.setCallbacks(onItemRead = onItemRead, onItemRemoved = onItemRemoved)
            }
            is PushDisabledCellHolder -> {
                holder.setCallbacks(onItemRemoved = onItemRemoved)
            }
            else -> {}
        }

        val context = holder.itemView.context
        // Only a CoreRootActivity host supplies the root presenter; in any other context the
        // presenter keeps its current rootPresenter.
        if (context is CoreRootActivity) {
            holder.presenter?.rootPresenter = context.presenter
        }

        attachHolder(holder)
    }

    override fun getItemViewType(position: Int): Int {
        // A forced cell style overrides the item's own style
        val forceCellStyle = this.forceCellStyle
        if (forceCellStyle != null) {
            return forceCellStyle.id
        }
        val item = getItemAt(position)
        // The !! throws if the base adapter has no item at this position.
        return item!!.cellStyle.id
    }

    override fun onViewDetachedFromWindow(holder: BaseResourceHolder) {
        detachHolder(holder)
    }

    override fun onViewAttachedToWindow(holder: BaseResourceHolder) {
        attachHolder(holder)
    }

    /**
     * A recycled holder is detached first, so onDetach runs before onDestroy.
     */
    override fun onViewRecycled(holder: BaseResourceHolder) {
        detachHolder(holder)
        holder.onDestroy()
    }

    /**
     * Deep changes use the inline-cells diff provider but pass through the same update queue.
     */
    override fun deepChangeUpdate(newItems: List<FeedItem>) {
        updateData(inlineDiffCallbackProvider, newItems)
    }

    fun onAllHoldersDetached() {
        // The list is copied because detachHolder removes from attachedHolders; iterating the live
        // list while removing from it would throw ConcurrentModificationException.
        ArrayList(attachedHolders).forEach { holder ->
            detachHolder(holder)
            holder.onDestroy()
        }
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        attachedHolders.forEach { holder ->
            if (holder is IHandleConfigurationChanged) {
                (holder as IHandleConfigurationChanged).onConfigurationChanged(newConfig)
            }
        }
    }

    /**
     * Lists waiting to be applied. The head is the list whose diff is in progress, and it is
     * removed only when that diff is applied.
     */
    private val pendingUpdates = ArrayDeque<List<FeedItem>>()
    /**
     * Bound to the main looper, so posted diff results run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The diffs are computed one at a time, off the main thread; idle threads end on their own.
     */
    private val service: ExecutorService = Executors.newCachedThreadPool()

    /**
     * If an update is already queued, the list waits its turn. Example: calls with A, B and C in
     * quick succession. A is diffed now while B and C wait. Once A is applied, B (now the head) is
     * diffed, and then C.
     */
    fun updateData(diffUtilCallbackProvider: DiffUtilCallbackProvider, newData: List<FeedItem>) {
        pendingUpdates.add(newData)
        if (pendingUpdates.size > 1) {
            return
        }
        updateDataInternal(diffUtilCallbackProvider, newData)
    }

    private fun updateDataInternal(diffUtilCallbackProvider: DiffUtilCallbackProvider, newData: List<FeedItem>) {
        // The background thread works on this snapshot rather than mItems, which the main thread
        // may change meanwhile.
        val oldItems = ArrayList(mItems)
        service.execute {
            val result = DiffUtil.calculateDiff(diffUtilCallbackProvider.get(oldItems, newData))
            // The result is applied on the main thread, as RecyclerView requires. If the items
            // changed meanwhile (compared by identity, as FeedItem.equals compares ids), the diff
            // is computed again against the current items.
            handler.post {
                if (mItems.size == oldItems.size && mItems.indices.all { mItems[it] === oldItems[it] }) {
                    applyDiffResult(diffUtilCallbackProvider, newData, result)
                } else {
                    updateDataInternal(diffUtilCallbackProvider, newData)
                }
            }
        }
    }

    /**
     * If the queue is already empty, the result is dropped. Otherwise the finished list is
     * dequeued, the updates are dispatched, and mItems is replaced. The next queued list is then
     * diffed against these newly applied items.
     */
    private fun applyDiffResult(diffUtilCallbackProvider: DiffUtilCallbackProvider, newData: List<FeedItem>, diffResult: DiffUtil.DiffResult) {
        if (pendingUpdates.isNotEmpty()) {
            pendingUpdates.remove()
            diffResult.dispatchUpdatesTo(this)
            mItems.clear()
            mItems.addAll(newData)
            if (pendingUpdates.size > 0) {
                val update = pendingUpdates.peek()
                updateDataInternal(diffUtilCallbackProvider, update)
            }
        }
    }

    /**
     * Holders currently attached. The membership checks below keep onAttach and onDetach from
     * running twice in a row for the same holder.
     */
    private val attachedHolders = arrayListOf<BaseResourceHolder>()

    private fun attachHolder(holder: BaseResourceHolder) {
        if (!attachedHolders.contains(holder)) {
            holder.onAttach()
            attachedHolders.add(holder)
        }
    }

    private fun detachHolder(holder: BaseResourceHolder) {
        if (attachedHolders.contains(holder)) {
            holder.onDetach()
            attachedHolders.remove(holder)
        }
    }

    /**
     * Out-of-range positions and items of other types give null. A notification item that is also
     * a PushDisabledFeedItem gives null instead of its id.
     */
    override fun getIdByPosition(position: Int): String? {
        return when(val item = mItems.getOrNull(position)) {
            is DefaultFeedItem -> {
                getDefaultFeedItemByPosition(position)?.uniqueId()
            }
            is NotificationsFeedItem -> {
                val id = getNotificationsFeedItemByPosition(position)?.uniqueId()
                if (item !is PushDisabledFeedItem )  id else null
            }
            else -> null
        }
    }

    override fun getIsLiveStreamTypeByPosition(position: Int): Boolean? {
        return getDefaultFeedItemByPosition(position)?.resource?.isLivestreamNotNull
    }

    override fun getIsAudioTypeByPosition(position: Int): Boolean? {
        return getDefaultFeedItemByPosition(position)?.resource?.isAudio
    }

    override fun getOriginTypeByPosition(position: Int): String? {
        return getDefaultFeedItemByPosition(position)?.resource?.suitableOriginType
    }

    override fun getStreamTypeByPosition(position: Int): String? {
        return getDefaultFeedItemByPosition(position)?.resource?.streamType
    }

    /**
     * Only DefaultFeedItems are reported as trackable, and the other analytics getters read only
     * DefaultFeedItem data too.
     */
    override fun getIsTrackableItem(position: Int): Boolean {
        return mItems.getOrNull(position) is DefaultFeedItem
    }

    override fun getItemSourceUrlByPosition(position: Int): String? {
        return getDefaultFeedItemByPosition(position)?.feedSource?.url
    }

    override fun getSubCategoryIdByPosition(position: Int): String? {
        return getDefaultFeedItemByPosition(position)?.feedSource?.unuqueId()
    }

    private fun getNotificationsFeedItemByPosition(position: Int): NotificationsFeedItem? {
        return mItems.getOrNull(position) as? NotificationsFeedItem
    }

    private fun getDefaultFeedItemByPosition(position: Int): DefaultFeedItem? {
        return mItems.getOrNull(position) as? DefaultFeedItem
    }

    /**
     * Out-of-range positions are ignored. The removal edits mItems directly and notifies the
     * adapter at once, bypassing the diff queue.
     */
    private val onItemRemoved: ((position: Int) -> Unit) = { position ->
        if (position in 0 until mItems.size) {
            mItems.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    private val onItemRead: ((position: Int) -> Unit) = { position ->
        if (position in 0 until mItems.size) {
            // The item at this position must be a NotificationsFeedItem, or the cast throws. A
            // null response is left alone, but the row is still redrawn.
            val feedItem = mItems[position] as NotificationsFeedItem
            feedItem.response?.apply { wasRead = true }
            notifyItemChanged(position)
        }
    }
}
