/*
 * Before loaded pages reach the caller, any item styled with the mini video-feed cell is switched
 * to the mini-with-count cell style. The items are changed in place, and the same list, or null,
 * is then passed on to onFinish.
 */
package ru.renritec.rutubecore.network.tab.main.channels

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.network.tab.main.ExtendableDefaultTabLoaderExt

class DefaultChannelTabLoader(loaders: List<RtFeedSource>, executor: RtNetworkExecutor, networkClient: NetworkClient, auth: AuthorizationManager, renritecHostProvider: RenritecHostProvider) : ExtendableDefaultTabLoaderExt(loaders, executor, networkClient, auth, renritecHostProvider) {

    override fun loadMoreItems(onFinish: (List<FeedItem>?) -> Unit) {
        super.loadMoreItems { feedItems ->
            feedItems?.let {
                feedItems.forEach {
                    // The style is compared against the provider's current mini style. A null page
                    // skips the loop, but onFinish is still called with null.
                    if (it.cellStyle == RtApp.component.cellStylesProvider.videoFeedMini()) {
                        it.cellStyle = RtApp.component.cellStylesProvider.videoFeedMiniWithCount()
                    }
                }
            }
            onFinish(feedItems)
        }
    }
}
