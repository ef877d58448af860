/*
 * Shows the first few items of a feed list, with the count capped by device type and orientation.
 * Holders come from FeedViewHoldersFactory, keyed by each item's cell style id. Presenters come
 * from the IPresenterListProvider given with the data and are set on each holder when it is bound;
 * when the holder's context is a CoreRootActivity, that activity's presenter is set on it too. The
 * private attachedHolders list records which holders have had onAttach called, so that binding,
 * window events, recycling and onAllHoldersDetached pair onAttach and onDetach without repeating
 * either. Notification cells get callbacks that mark an item read or remove it.
 */
package ru.renritec.rutubecore.ui.adapter.feed.userchannelcontainer

import android.content.res.Configuration
import android.view.ViewGroup

import kotlin.math.min

import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListItemInfoProvider
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.NotificationsFeedItem
import ru.renritec.rutubecore.ui.activity.tabs.CoreRootActivity
import ru.renritec.rutubecore.ui.adapter.feed.FeedViewHoldersFactory
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.adapter.feed.live.LiveVideoCellHolder
import ru.renritec.rutubecore.ui.adapter.feed.notifications.NotificationsCellHolder
import ru.renritec.rutubecore.ui.fragment.feed.IPresenterListProvider
import ru.renritec.rutubecore.utils.isTablet
import ru.renritec.uikit.adapters.BaseSupplementingAdapter

open class FloatingCountAdapter(
    protected var presenterProviderInternal: IPresenterListProvider? = null
) : BaseSupplementingAdapter<FeedItem, BaseResourceHolder>(),
    AnalyticsListItemInfoProvider {

    /**
     * The provider is stored before the items are handed to super.setData, so any binding that
     * follows uses the new provider.
     */
    fun setData(list: List<FeedItem>, presenterProvider: IPresenterListProvider) {
        presenterProviderInternal = presenterProvider
        super.setData(list, false, false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseResourceHolder {
        val viewHolder = FeedViewHoldersFactory.create(parent, viewType)

        return viewHolder
    }

    /**
     * The bounds check ignores stale positions. For example, with three items, position 3 or -1
     * does nothing.
     */
    private val onItemRemoved: (position: Int) -> Unit = { position ->
        if (position in 0 until mItems.size) {
            mItems.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    private val onItemRead: (position: Int) -> Unit = { position ->
        if (position in 0 until mItems.size) {
            // This relies on the item at this position being a NotificationsFeedItem. If response
            // is null, nothing is marked, but the row is still redrawn.
            val item = mItems[position] as NotificationsFeedItem
            item.response?.wasRead = true

            notifyItemChanged(position)
        }
    }

    override fun onBindViewHolder(holder: BaseResourceHolder, position: Int) {
        // The old attachment is dropped before the new presenter is set, and the holder is
        // attached again only after setup. This way onAttach sees the new presenter.
        detachHolder(holder)

        holder.presenter = presenterProviderInternal?.providePresenter(position)

        if (holder is LiveVideoCellHolder) {
            holder.onBind()
        } else if (holder is NotificationsCellHolder) {
            holder.setCallbacks(onItemRead, onItemRemoved)
        }
        val context = holder.itemView.context
        if (context is CoreRootActivity) {
            // The root presenter is set only when the cell's context is a CoreRootActivity;
            // otherwise it is left as it was.
            holder.presenter?.rootPresenter = context.presenter
        }
        attachHolder(holder)
    }

    override fun getItemViewType(position: Int): Int {
        // The cell style id is the viewType that onCreateViewHolder passes to
        // FeedViewHoldersFactory.
        val feedItem = getItemAt(position) as FeedItem
        return feedItem.cellStyle.id
    }

    override fun onViewDetachedFromWindow(holder: BaseResourceHolder) {
        detachHolder(holder)
    }

    override fun onViewAttachedToWindow(holder: BaseResourceHolder) {
        attachHolder(holder)
    }

    /**
     * A recycled holder is detached first, so it leaves attachedHolders before onDestroy runs.
     */
    override fun onViewRecycled(holder: BaseResourceHolder) {
        detachHolder(holder)
        holder.onDestroy()
    }

    /**
     * Holds the holders whose onAttach has run and whose onDetach has not yet run.
     */
    private val attachedHolders = ArrayList<BaseResourceHolder>()

    fun onAllHoldersDetached() {
        // The loop runs over a copy because detachHolder removes entries from attachedHolders, and
        // changing the live list during iteration would throw ConcurrentModificationException.
        val attachedHoldersCopy = ArrayList(attachedHolders)
        for (holder in attachedHoldersCopy) {
            detachHolder(holder)
            holder.onDestroy()
        }
    }

    private fun attachHolder(holder: BaseResourceHolder) {
        // The contains check means a holder is attached only once, even though both binding and
        // onViewAttachedToWindow call this.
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

    // Phones show one item, tablets two in portrait and three in landscape
    override fun getItemCount(): Int =
        min(
            if (isTablet(RtApp.appContext)) {
                // The orientation is read on every call. For example, a tablet in landscape with
                // five items gives min(3, 5) = 3, and a phone with no items gives 0.
                if (RtApp.appContext.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 3 else 2
            } else {
                1
            },
            mItems.size
        )

    //region analytics
    override fun getIdByPosition(position: Int): String? = null

    override fun getStreamTypeByPosition(position: Int): String? = null

    override fun getItemSourceUrlByPosition(position: Int): String? = null

    override fun getIsLiveStreamTypeByPosition(position: Int): Boolean? = null

    override fun getIsAudioTypeByPosition(position: Int): Boolean? = null

    override fun getSubCategoryIdByPosition(position: Int): String? = null

    override fun getOriginTypeByPosition(position: Int): String? = null

    /**
     * Every position reports itself as not trackable, and the lookups above all return null.
     */
    override fun getIsTrackableItem(position: Int): Boolean = false
    //endregion
}
