/*
 * Extends the default tab loader so that a subscriptions block leads the tab. After each base load
 * it finds the source loader whose URL contains "/subscription/cards", removes that source's
 * inline item from both the returned page and loadedItems, and picks a CellMode from the loader's
 * last HTTP code and whether the item has content. In NORMAL mode it reinserts the subscriptions
 * as an inline container at index 0, then an optional channel header and an empty-feed stub. Any
 * other mode replaces loadedItems with a single SubscriptionInfoFeedItem, and stopAndClear resets
 * the stored mode.
 */
package ru.renritec.rutubecore.network.tab.main

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.InlineFeedItem
import ru.renritec.rutubecore.model.feeditems.SubscriptionInfoFeedItem
import ru.renritec.rutubecore.model.feeditems.SubscriptionInfoFeedItem.CellMode
import ru.renritec.rutubecore.model.feeditems.SubscriptionInlineFeedItem
import ru.renritec.rutubecore.network.source.BaseSourceLoader

internal open class DefaultWithSubscriptionTabLoader(
    sources: List<RtFeedSource>,
    executor: RtNetworkExecutor,
    networkClient: NetworkClient,
    auth: AuthorizationManager,
    renritecHostProvider: RenritecHostProvider,
    isTablet: Boolean = false,
    brandingId: Long? = null
) : DefaultTabLoaderExt(
    sources,
    executor,
    networkClient,
    auth,
    renritecHostProvider,
    isTablet,
    brandingId
) {

    companion object

    /**
     * Holds the mode chosen by the latest load; it stays null until a load runs with a
     * subscription cards source and is cleared by stopAndClear.
     */
    private var mode: CellMode? = null

    override fun loadMoreItems(
        skipCache: Boolean,
        onFinish: (List<FeedItem>?) -> Unit
    ) {
        super.loadMoreItems(skipCache) onLoaded@{ feedItems ->
            val subscriptionsLoader = getSubscriptionCardsSourceLoader()
            // Without a subscription cards source, the page passes through untouched and
            // loadedItems is not rearranged.
            if (subscriptionsLoader == null) {
                onFinish(feedItems)
                return@onLoaded
            }
            // A null page is forwarded as null before anything is modified; otherwise the copy is
            // edited so that the list the caller receives differs from the base loader's list.
            val cloneFeedItems = mutableListOf<FeedItem>().apply {
                addAll(feedItems ?: run {
                    onFinish(feedItems)
                    return@onLoaded
                })
            }

            // The first call takes the item out of the copy that goes to the caller. The second
            // call takes it out of loadedItems, so it can be reinserted in its own form below.
            val subscriptionCardsFeedItem =
                removeSubscriotionCardsFeedItem(cloneFeedItems)
            removeSubscriotionCardsFeedItem() // убираем оригинальный инлайновый айтем из индексов

            // Worked cases: code 401 gives UNAUTHORIZED; 200 with inner items gives NORMAL; 204
            // with no inner items, or with no cards item at all, gives EMPTY; 500 gives ERROR.
            mode = when {
                subscriptionsLoader.lastResponseCode == 401 -> CellMode.UNAUTHORIZED
                subscriptionsLoader.lastResponseCode in 200..299 &&
                        subscriptionCardsFeedItem?.innerFeedItems?.isNotEmpty() == true -> CellMode.NORMAL
                // ответ успешный, но в нём пусто (например, нет подписок)
                subscriptionsLoader.lastResponseCode in 200..299 ->
                    CellMode.EMPTY

                else -> CellMode.ERROR
            }
            if (mode == CellMode.NORMAL) {
                // apply changes the extraParams of the loader's own source object, so the new name
                // persists on that source across later loads.
                val subscriptionsFeedSource = subscriptionsLoader.rtFeedSource.apply {
                    extraParams?.name = "Подписки"
                }

                // Plain DefaultFeedItem cards are converted into SubscriptionInlineFeedItem and
                // other types are kept. If the inner list is null, return@apply leaves the list
                // empty.
                val subscriptionsList = mutableListOf<FeedItem>().apply {
                    addAll(subscriptionCardsFeedItem?.innerFeedItems
                        ?.map { feedItem ->
                            when (feedItem) {
                                is DefaultFeedItem -> {
                                    SubscriptionInlineFeedItem.fromDefault(feedItem)
                                }

                                else -> feedItem
                            }
                        }
                        ?: return@apply)
                }

                // The new container takes index 0 and shifts every loaded item down by one.
                loadedItems.add(
                    0,
                    InlineFeedItem(
                        subscriptionsList,
                        feedSource = subscriptionsFeedSource,
                        cellStyle = RtApp.component.cellStylesProvider.subscriptionsInlineContainer()
                    )
                )

                val headerFeedItem =
                    createHeaderFeedItem(getSelectedSubscriptionItem(subscriptionsList))
                // если контейнер подписок не найден, заголовок и заглушку не добавляем
                getSubscriptionsInlineContainerPosition().takeIf { it != -1 }?.let { containerPosition ->
                    var subscriptionsInlineContainerPosition = containerPosition
                    // The pre-increment places the header right after the container and moves the
                    // index onto it. With the container at 0, the header goes to 1 and the stub to
                    // 2; without a header, the stub goes to 1.
                    headerFeedItem?.let { loadedItems.add(++subscriptionsInlineContainerPosition, it) }

                    // если лента пуста добавляем заглушку
                    if (cloneFeedItems.isEmpty()) {
                        loadedItems.add(
                            subscriptionsInlineContainerPosition + 1,
                            DefaultFeedItem(
                                RtResourceResult.createDefault(),
                                null,
                                cellStyle = RtApp.component.cellStylesProvider.emptyListStub()
                            )
                        )
                    }
                }
            } else {
                // In UNAUTHORIZED, EMPTY and ERROR modes the whole loaded feed is dropped and only
                // the info cell remains. mode!! holds because mode was just assigned.
                loadedItems.clear()
                loadedItems.add(
                    0, SubscriptionInfoFeedItem(
                        mode!!,
                        emptyList(),
                        subscriptionsLoader.rtFeedSource,
                        RtApp.component.cellStylesProvider.subscriptionsContainer()
                    )
                )
            }

            // The caller gets the page without the subscription cards item, not the rearranged
            // loadedItems.
            onFinish(cloneFeedItems)
        }
    }

    /**
     * Matches by substring of the source URL and returns the first such loader. A null result
     * turns off all subscription handling in loadMoreItems.
     */
    fun getSubscriptionCardsSourceLoader(): BaseSourceLoader? {
        return sourceLoaders.firstOrNull { feedSourceLoader ->
            feedSourceLoader.rtFeedSource.url?.contains("/subscription/cards") == true
        }
    }

    /**
     * Looks for the author id as a whole path segment or query value of the channel source URL,
     * using the resource id when authorId is 0. With authorId 0 and id 123, it looks for "123".
     */
    private fun getSelectedSubscriptionItem(items: List<FeedItem>): DefaultFeedItem? {
        val defaultFeedItems = mutableListOf<DefaultFeedItem>().apply {
            items.forEach { feedItem ->
                if (feedItem is DefaultFeedItem) {
                    add(feedItem)
                }
            }
        }
        // Each item is compared against the URL of the first channel content source. The first
        // item whose id matches a URL token wins, and null means no match or no such source.
        defaultFeedItems.forEach { defaultFeedItem ->
            val feedAuthorId =
                sourceLoaders.firstOrNull { it.rtFeedSource.isChannelContentSource }?.rtFeedSource?.url
            // If both authorId and id are missing, the compared token becomes the text "null".
            val currentAuthorId = if (defaultFeedItem.resource.authorId != 0)
                defaultFeedItem.resource.authorId
            else defaultFeedItem.resource.id?.toInt()
            if (feedAuthorId?.split('/', '?', '&', '=')?.contains(currentAuthorId.toString()) == true) {
                return defaultFeedItem
            }
        }
        return null
    }

    /**
     * Linear scan by cell style equality. It returns the index of the first subscriptions inline
     * container, or -1 when there is none.
     */
    private fun getSubscriptionsInlineContainerPosition(): Int {
        var position = 0
        loadedItems.forEach { feedItem ->
            if (feedItem.cellStyle == RtApp.component.cellStylesProvider.subscriptionsInlineContainer()) {
                return position
            }
            position++
        }
        return -1
    }

    /**
     * A header is made only when the tab has a channel content source and a subscription matched
     * it. It reuses that subscription's resource under the header cell style.
     */
    private fun createHeaderFeedItem(selectedSubscriptionItem: DefaultFeedItem?): DefaultFeedItem? {
        return if (isChannelContentFeed() && selectedSubscriptionItem != null) {
            DefaultFeedItem(
                resource = selectedSubscriptionItem.resource,
                feedSource = selectedSubscriptionItem.feedSource,
                cellStyle = RtApp.component.cellStylesProvider.headerChannelInfo()
            )
        } else {
            return null
        }
    }

    private fun isChannelContentFeed(): Boolean {
        if (sourceLoaders.isEmpty()) {
            return false
        }
        sourceLoaders.forEach {
            if (it.rtFeedSource.isChannelContentSource) {
                return true
            }
        }
        return false
    }

    /**
     * Only the first URL match is considered. If that item is not an InlineFeedItem, nothing is
     * removed and null is returned. With no argument, loadedItems is searched.
     */
    private fun removeSubscriotionCardsFeedItem(retList: MutableList<FeedItem>? = null): InlineFeedItem? {
        val inlineFeedItem =
            (retList ?: loadedItems).firstOrNull {
                it.feedSource?.url?.contains("/subscription/cards") == true
            }
        return if (inlineFeedItem is InlineFeedItem) {
            (retList ?: loadedItems).remove(inlineFeedItem)
            inlineFeedItem
        } else {
            null
        }
    }

    /**
     * Clearing mode keeps a stale mode from surviving into the next load cycle.
     */
    override fun stopAndClear() {
        super.stopAndClear()
        mode = null
    }
}
