/*
 * Loads a non-inline feed page by page through its parent loaders and narrows every page to plain
 * feed items not marked as paid, so the parent's static-item layout is built around the filtered
 * list only.
 */
package ru.renritec.app.network.source

import ru.renritec.app.ui.model.StaticItems
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.resource.RtResourceResponse
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.network.style.CellStyle

internal class SubscriptionsLoader(
    source: RtFeedSource,
    executor: RtNetworkExecutor,
    networkClient: NetworkClient,
    lastSuccessResponse: RtResourceResponse?,
    style: CellStyle?,
    staticItems: List<StaticItems>?,
    auth: AuthorizationManager,
    renritecHostProvider: RenritecHostProvider
) : WithStaticDataNoinlineLoader(
    source, executor, networkClient, lastSuccessResponse, style, auth, renritecHostProvider, staticItems
) {

    // Отбрасываем платные элементы; элементы без признака платности считаем не платными
    override fun transform(source: List<FeedItem>): List<DefaultFeedItem> {
        // Items of any other FeedItem subtype are dropped as well, and a null isPaid passes; for
        // example, three items with isPaid true, false and null keep the last two.
        return source.filterIsInstance<DefaultFeedItem>()
            .filter { feedItem -> feedItem.resource.isPaid != true }
    }
}
