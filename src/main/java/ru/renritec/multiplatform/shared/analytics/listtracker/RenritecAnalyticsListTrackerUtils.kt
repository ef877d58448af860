/*
 * Attaches analytics scroll tracking to a RecyclerView. It resolves the list source, builds a
 * tracker with the event and card factories, and then registers the scroll listener. When the
 * resolver finds no source, it returns null and attaches nothing.
 */
package ru.renritec.multiplatform.shared.analytics.listtracker

import androidx.recyclerview.widget.RecyclerView
import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListItemInfoProvider
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListSourceResolver
import ru.renritec.multiplatform.shared.analytics.listtracker.implementation.itemdata.CommonListItemDataProviderImpl
import ru.renritec.multiplatform.shared.analytics.listtracker.implementation.itemdata.SearchListItemDataProviderImpl
import ru.renritec.multiplatform.shared.analytics.listtracker.implementation.renritec.RenritecAnalyticsCardEntityFactory
import ru.renritec.multiplatform.shared.analytics.listtracker.implementation.renritec.RenritecAnalyticsListScrollEventFactory
import ru.renritec.multiplatform.shared.analytics.listtracker.implementation.renritec.RenritecAnalyticsListSource

fun RecyclerView.attachRenritecAnalyticsListTracker(
    feedUrl: String?,
    siteUrl: String?,
    position: Int,
    authorId: String?,
    channelId: String?,
    screenName: String?,
    isListInlined: Boolean,
    analyticsManager: AnalyticsManager,
    infoProvider: AnalyticsListItemInfoProvider,
    analyticsListSourceResolver: AnalyticsListSourceResolver,
    internalId: Int?
): RecyclerViewAnalyticsScrollListener? {
    // The resolver gets position + 1, so a list at position 0 is resolved with 1.
    val listSource = analyticsListSourceResolver.resolve(
        feedUrl = feedUrl,
        siteUrl = siteUrl,
        authorId = authorId,
        channelId = channelId,
        screenName = screenName,
        isListInlined = isListInlined,
        position = position + 1,
        internalId = internalId
    ) ?: return null
    // Arguments are passed by position in the factory function's order. Search sources get the
    // search item data provider, and all other sources get the common one. With a chunk size of
    // 10, 25 cards of one type go out as three events.
    val listTracker = AnalyticsScrollListTracker(
        analyticsManager,
        RenritecAnalyticsListScrollEventFactory(listSource),
        listSource,
        when (listSource) {
            is RenritecAnalyticsListSource.SearchContent, is RenritecAnalyticsListSource.SearchChannels -> SearchListItemDataProviderImpl(infoProvider)
            else -> CommonListItemDataProviderImpl(infoProvider)
        },
        RenritecAnalyticsCardEntityFactory(),
        10
    )

    val listener = RecyclerViewAnalyticsScrollListenerImpl(
        this, listTracker
    )

    // The listener is returned so callers can invoke onItemsRecycled and
    // clearCachedScrollPosition; it is added here but never removed.
    this.addOnScrollListener(listener)
    return listener
}
