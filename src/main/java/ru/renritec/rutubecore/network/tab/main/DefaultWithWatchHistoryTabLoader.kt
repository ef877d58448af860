/*
 * Extends the default tab loader so that, after each successful page load, a separator cell sits
 * right after the shorts container in loadedItems. The separator is inserted only when the
 * container exists and the next cell is not already a separator, so repeated loads do not stack
 * separators. A helper reports whether any source loader's last HTTP code was in the 2xx range.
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

class DefaultWithWatchHistoryTabLoader(
    sources: List<RtFeedSource>,
    executor: RtNetworkExecutor,
    networkClient: NetworkClient,
    auth: AuthorizationManager,
    renritecHostProvider: RenritecHostProvider,
    isTablet: Boolean = false,
    brandingId: Long? = null,
) : DefaultTabLoaderExt(
    sources,
    executor,
    networkClient,
    auth,
    renritecHostProvider,
    isTablet,
    brandingId
) {

    companion object {
        @JvmField
        val HTTP_SUCCESS_RANGE = 200..299
    }

    override fun loadMoreItems(
        skipCache: Boolean,
        onFinish: (List<FeedItem>?) -> Unit,
    ) {
        // A null page means the load gave no list, so the loaded items are left as they are.
        super.loadMoreItems(skipCache) { feedItems ->
            when {
                // список загружен
                feedItems != null -> addSeparatorFeedItem()
            }
            onFinish(feedItems)
        }
    }

    /**
     * Returns true if at least one loader's last code is in 200..299. With no loaders it returns
     * false, for example codes [500, 204] give true.
     */
    internal fun isLoadersAnyLastResponseSuccess(): Boolean {
        return sourceLoaders.takeIf { it.isNotEmpty() }?.any { it.lastResponseCode in HTTP_SUCCESS_RANGE }
            ?: false
    }

    /**
     * With the shorts container at index 3, the separator goes to index 4 unless index 4 already
     * has the separator style.
     */
    private fun addSeparatorFeedItem() {
        val shortsContainerPosition = getShortsContainerPosition().takeIf { it != -1 } ?: return
        if (loadedItems.getOrNull(shortsContainerPosition + 1)?.cellStyle ==
            RtApp.component.cellStylesProvider.separatorMarginTop12()
        ) return
        loadedItems.add(
            shortsContainerPosition + 1,
            DefaultFeedItem(
                RtResourceResult.createDefault(),
                null,
                RtApp.component.cellStylesProvider.separatorMarginTop12()
            )
        )
    }

    /**
     * Linear scan by cell style equality. It returns the index of the first shorts container, or
     * -1 when there is none.
     */
    private fun getShortsContainerPosition(): Int {
        var position = 0
        loadedItems.forEach { feedItem ->
            if (feedItem.cellStyle == RtApp.component.cellStylesProvider.shortsFeedContainer()) {
                return position
            }
            position++
        }
        return -1
    }
}
