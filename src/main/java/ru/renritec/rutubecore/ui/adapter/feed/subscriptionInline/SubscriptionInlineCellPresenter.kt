/*
 * Presenter for the subscription cell: on attach it binds the item and collects the parent
 * presenter's selectionViewId flow, dimming the cell whenever a different item is selected. "-1"
 * stands for no selection. Clicking the selected cell writes "-1", and clicking any other cell
 * writes its uniqueId. Collection runs in the injected application scope, so the job has to be
 * cancelled on detach.
 */
package ru.renritec.rutubecore.ui.adapter.feed.subscriptionInline

import android.graphics.Rect

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.SubscriptionInlineFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

internal class SubscriptionInlineCellPresenter(
    feedItem: FeedItem
) : BaseResourcePresenter<SubscriptionInlineCellView>(feedItem), KoinComponent {

    val applicationScope by inject<CoroutineScope>()

    private var viewSelectionJob: Job? = null

    override fun onAttachView(view: SubscriptionInlineCellView) {
        // Other feed item types bind nothing and observe nothing.
        if (feedItem is SubscriptionInlineFeedItem) {
            initViews(view, feedItem as SubscriptionInlineFeedItem)
            observeViewSelection(view)
        }
    }

    override fun onDetachView(view: SubscriptionInlineCellView) {
        super.onDetachView(view)
        viewSelectionJob?.cancel()
    }

    fun initViews(view: SubscriptionInlineCellView, feedItem: SubscriptionInlineFeedItem) {
        view.setItem(feedItem)
        val selectedId = parentPresenter?.selectionViewId?.value
        // The initial state comes from the current value: null or "-1" means nothing is selected,
        // so the cell stays undimmed.
        view.setItemSelection(feedItem.uniqueId() != selectedId && selectedId != null && selectedId != "-1")
    }

    fun observeViewSelection(view: SubscriptionInlineCellView) {
        // Cancelling first keeps a repeated attach from leaving two collectors on the same view.
        viewSelectionJob?.cancel()
        viewSelectionJob = parentPresenter?.selectionViewId?.onEach { selectedUid ->
            val isUnselected = feedItem.uniqueId()?.isNotBlank() == true &&
                    feedItem.uniqueId() != selectedUid && selectedUid != "-1"
            view.setItemSelection(isUnselected)
        }?.launchIn(applicationScope)
    }

    /**
     * This toggles the selection. With "42" selected, clicking item "42" sends "-1", while
     * clicking item "7" sends "7". A null uniqueId sends nothing.
     */
    override fun onClick(rect: Rect?) {
        val selectedId = parentPresenter?.selectionViewId?.value
        val feedItemUid =
            if (selectedId == feedItem.uniqueId() && feedItem.uniqueId()?.isNotEmpty() == true) {
                "-1"
            } else {
                feedItem.uniqueId()
            }

        feedItemUid?.let { parentPresenter?.selectView(it) }
        super.onClick(rect)
    }
}
