/*
 * Declares the calls a showcase screen accepts from its presenter. The screen-state calls set the
 * background, show or extend the feed, toggle list loading, show the scroll-up button and restore
 * selection. The one-shot calls open another showcase, the player, a fullscreen alert or a
 * playlist.
 */
package ru.renritec.app.ui.fragment.showcase

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import ru.renritec.app.ui.fragment.alert.AlertType
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.rutubecore.model.feeditems.FeedItem

interface ShowcaseView : MvpView {
    fun setBackground(link: String?, placeholderRes: Int? = null)
    fun showFeed(feed: List<FeedItem>)
    fun setCurrentVisibleFragment()
    fun addResultsToTheEnd(results: List<FeedItem>)
    fun setListLoading(isLoading: Boolean)
    fun showScrollUpButton()
    fun restoreViewSelection()

    /**
     * These four run once per call and are not replayed to a view that attaches later. The
     * unannotated methods above are queued add-to-end by ShowcaseView$$State.
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun toShowcase(url: String, catalogCategoryId: String?)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun toPlayer(video: RtVideo, playlist: List<RtVideo>? = null, playlistId: String? = null)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun toFullscreenAlert(alertType: AlertType)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun toPlaylist(playlistId: String)
}
