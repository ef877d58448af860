/*
 * Declares the commands a feed presenter sends to its screen through Moxy. Each annotation sets
 * how the generated view state keeps a call for replay when a view reattaches. AddToEndSingle
 * methods keep only their latest call, appendData is delivered once, and unannotated methods fall
 * back to Moxy's default of appending every call.
 */
package ru.renritec.rutubecore.ui.fragment.feed

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import ru.renritec.rutubecore.model.feeditems.FeedItem

interface FeedView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setData(resources: List<FeedItem>, handleInlineItemsChanges: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun appendData(fullSource: List<FeedItem>, newItems: List<FeedItem>)

    fun updateData(items: List<FeedItem>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setListLoading(isLoading: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setReloading(reloading: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun switchTo(state: STATE, animated: Boolean)

    fun setEmptyView(emptyViewState: EmptyViewState)

    fun scrollToPosition(position: Int)

    fun lockScrolling()

    fun refreshAdapter()

    fun attachAnalyticsScrollListener()

    fun detachAnalyticsScrollListener()

    /**
     * Modes the screen can be put in through switchTo; only the latest one is replayed on
     * reattach.
     */
    enum class STATE {
        LIST,
        LOADING,
        PRELOADING,
        EMPTY
    }

    /**
     * actionButtonVisible defaults from actionButtonText, so EmptyViewState(title = t) hides the
     * button.
     */
    data class EmptyViewState(
            val title: Int,
            val subtitle: Int? = null,
            val iconRes: Int? = null,
            val actionButtonText: Int? = null,
            val withBackground: Boolean = true,
            val actionButtonEnabled: Boolean = true,
            val actionButtonVisible: Boolean = actionButtonText != null,
            val onActionButtonClick: (() -> Unit)? = null
    )
}
