/*
 * Binds an inline feed row to its FeedInlineView root and ties the row's scrolling to analytics
 * list tracking. onAttach looks up a scroll listener by the feed source URL in the shared
 * AnalyticsScrollListenersHolder, or creates one with attachRenritecAnalyticsListTracker and
 * stores it there. As a result, rows with the same URL share one listener. onDetach takes that
 * listener off the view but leaves it in the holder for the next attach.
 */
package ru.renritec.app.ui.view.feed.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.app.ui.view.feed.AnalyticsScrollListenersHolder
import ru.renritec.app.ui.view.feed.FeedInlineView
import ru.renritec.app.ui.view.feed.FeedView
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreenHolder
import ru.renritec.multiplatform.shared.analytics.listtracker.attachRenritecAnalyticsListTracker
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListSourceResolver
import ru.renritec.rutubecore.model.feeditems.InlineFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.adapter.feed.tv.inline.FeedInlineCellView

class InlineCellHolder(view: View) : BaseResourceHolder(view), FeedInlineCellView, KoinComponent {
    private val feedInlineView = view as FeedInlineView
    /**
     * The Koin dependencies are resolved lazily, on first use, which for these is the first
     * onAttach that gets past the early returns.
     */
    private val analyticsManager: AnalyticsManager by inject()
    private val analyticsListSourceResolver: AnalyticsListSourceResolver by inject()
    private val analyticsScreenHolder: AnalyticsScreenHolder by inject()
    private val analyticsListenersHolder: AnalyticsScrollListenersHolder by inject()

    override fun setItem(feedItem: InlineFeedItem) {
        feedInlineView.setFeedItem(feedItem)
    }

    override fun onAttach() {
        super.onAttach()
        // With no presenter or item there is nothing to track.
        val feedItem = presenter?.feedItem ?: return
        val url = feedItem.feedSource?.url
        // A null or empty URL returns here, since the URL is the map key for the listener.
        val sourceInfoKey = if (url?.isNotEmpty() == true) url else return
        // Null when the parent is not a FeedView; it is then passed on as
        // RecyclerView.NO_POSITION.
        val firstIndex = (itemView.parent as? FeedView)?.getFeedItemIndexOfSameType(feedItem)
        val existingListener = analyticsListenersHolder.scrollListeners[sourceInfoKey]
        // Reuse keeps one tracker per URL across rebinds and recycling instead of making a new one
        // on every attach.
        if (existingListener != null) {
            feedInlineView.addOnScrollListener(existingListener)
        } else {
            val newListener = feedInlineView.attachRenritecAnalyticsListTracker(
                sourceInfoKey,
                feedItem.feedSource?.siteUrl,
                firstIndex ?: RecyclerView.NO_POSITION,
                null,
                null,
                analyticsScreenHolder.currentScreenName,
                true,
                analyticsManager,
                feedInlineView.analyticsListItemInfoProvider,
                analyticsListSourceResolver,
                feedItem.feedSource?.id
            )
            // A null result is not stored, so the next attach tries to create the tracker again.
            if (newListener != null) {
                analyticsListenersHolder.scrollListeners[sourceInfoKey] = newListener
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Unlike onAttach this does not skip an empty URL, but this class never stores that key,
        // so the lookup below returns early.
        val sourceInfoKey = presenter?.feedItem?.feedSource?.url ?: return
        val existingListener = analyticsListenersHolder.scrollListeners[sourceInfoKey]
            ?: return
        // The listener stays in the holder map so a later attach with the same URL adds it back.
        feedInlineView.removeOnScrollListener(existingListener)
    }
}
