/*
 * Supplies feed rows to a RecyclerView from a fixed list of FeedItem, picking each row's layout
 * and holder class by the item's cell style id, and answers per-position analytics queries.
 * Binding sets the holder's presenter, binds the holder, forwards clicks by position and then asks
 * FeedInlineScrollController to restore inline scroll state. Detaching saves that state, so an
 * inline row's focus index survives holder reuse. Analytics getters return null for out-of-range
 * positions and for items that are not DefaultFeedItem.
 */
package ru.renritec.app.ui.view.feed

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.renritec.app.RtApp
import ru.renritec.app.network.style.generateLayoutParams
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListItemInfoProvider
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.fragment.feed.IPresenterListProvider
import ru.renritec.uikit.adapters.BaseSupplementingAdapter

class FeedAdapter(
    private val data: List<FeedItem>,
    private val onItemViewClicked: (Int) -> Unit,
    private var presenterProvider: IPresenterListProvider?,
    private val feedInlineScrollController: FeedInlineScrollController,
) : BaseSupplementingAdapter<FeedItem, BaseResourceHolder>(), AnalyticsListItemInfoProvider {

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseResourceHolder {
        // viewType is the cell style id returned by getItemViewType, used here to look up the
        // style that gives the layout, its layout params and the holder class.
        val cellStyle = RtApp.component.cellStyleProvider.allSupportedCellStyles()[viewType]
        val view = LayoutInflater.from(parent.context)
            .inflate(cellStyle.layoutResource, parent, false).apply {
                // Replaces the params produced by inflation with ones generated from the cell
                // style.
                layoutParams = cellStyle.generateLayoutParams(parent.context)
            }
        return cellStyle.viewHolderClass(view)
    }

    override fun getItemViewType(position: Int): Int = data[position].cellStyle.id

    override fun onBindViewHolder(holder: BaseResourceHolder, position: Int) {
        holder.apply {
            // Set before the holder's own onBindViewHolder so binding can use it; null when no
            // provider is set.
            presenter = presenterProvider?.providePresenter(position)
            onBindViewHolder()
        }.itemView.setOnClickListener {
            if (position != RecyclerView.NO_POSITION) onItemViewClicked(position)
        }

        // Runs after the presenter is set, because the controller reads the feed item id through
        // it.
        feedInlineScrollController.restoreScrollState(holder)
    }

    override fun onViewAttachedToWindow(holder: BaseResourceHolder) {
        super.onViewAttachedToWindow(holder)
        holder.onAttach()
    }

    override fun onViewDetachedFromWindow(holder: BaseResourceHolder) {
        holder.onDetach()
        super.onViewDetachedFromWindow(holder)

        // Saved after onDetach and super, so the index recorded is the row's last focus index at
        // the moment it leaves the window.
        feedInlineScrollController.saveScrollState(holder)
    }

    fun getItem(position: Int): FeedItem? {
        // Bounds-checked: for a list of size 3, positions 3 and -1 both give null.
        return if (data.size > position && position >= 0) {
            data[position]
        } else {
            null
        }
    }

    override fun getIdByPosition(position: Int): String? {
        val defaultFeedItemByPosition = getDefaultFeedItemByPosition(position)
        // Rows with the tv banners container's child style report tvBannerVideoId as their id;
        // every other DefaultFeedItem reports uniqueId().
        return if (defaultFeedItemByPosition?.cellStyle ==
            RtApp.component.cellStyleProvider.tvBannersContainer().childStyle
        ) {
            defaultFeedItemByPosition?.resource?.tvBannerVideoId
        } else {
            defaultFeedItemByPosition?.uniqueId()
        }
    }

    override fun getIsLiveStreamTypeByPosition(position: Int): Boolean? {
        return this.getDefaultFeedItemByPosition(position)?.resource?.isLivestreamNotNull
    }

    override fun getIsAudioTypeByPosition(position: Int): Boolean? {
        return this.getDefaultFeedItemByPosition(position)?.resource?.isAudioNotNull
    }

    override fun getOriginTypeByPosition(position: Int): String? {
        return this.getDefaultFeedItemByPosition(position)?.resource?.suitableOriginType
    }

    override fun getStreamTypeByPosition(position: Int): String? {
        return this.getDefaultFeedItemByPosition(position)?.resource?.suitableStreamType
    }

    /**
     * True only for an in-range DefaultFeedItem; other item kinds are not tracked.
     */
    override fun getIsTrackableItem(position: Int): Boolean =
        data.getOrNull(position) is DefaultFeedItem

    override fun getItemSourceUrlByPosition(position: Int): String? {
        return this.getDefaultFeedItemByPosition(position)?.feedSource?.url
    }

    override fun getSubCategoryIdByPosition(position: Int): String? {
        return this.getDefaultFeedItemByPosition(position)?.feedSource?.id?.toString()
    }

    private fun getDefaultFeedItemByPosition(position: Int): DefaultFeedItem? {
        return data.getOrNull(position)?.let { item ->
            if (item is DefaultFeedItem) item else null
        }
    }
}
