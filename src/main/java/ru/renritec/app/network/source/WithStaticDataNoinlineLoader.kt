/*
 * Assembles the visible list of a non-inline feed from loaded pages and static items. Groups from
 * toTop come first, then groups from toOriginalDataHeader, then the loaded items, then groups from
 * toMix. Loading and paging are inherited unchanged, and the result is rebuilt from copies on
 * every call, so loadedItemsList is never modified here.
 */
package ru.renritec.app.network.source

import ru.renritec.app.ui.model.StaticItems
import ru.renritec.app.ui.model.toMix
import ru.renritec.app.ui.model.toOriginalDataHeader
import ru.renritec.app.ui.model.toTop
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.resource.RtResourceResponse
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.network.style.CellStyle

internal open class WithStaticDataNoinlineLoader(
    source: RtFeedSource,
    executor: RtNetworkExecutor,
    networkClient: NetworkClient,
    lastSuccessResponse: RtResourceResponse?,
    style: CellStyle?,
    auth: AuthorizationManager,
    renritecHostProvider: RenritecHostProvider,
    staticItems: List<StaticItems>?
) : TvNonInlineSourceLoader(
    source,
    executor,
    networkClient,
    auth,
    renritecHostProvider,
    lastSuccessResponse,
    style,
    staticItems = staticItems
) {

    override fun getLoadedItems(): List<FeedItem> {
        val loadedItems = loadedItemsList.toMutableList()
        val originalData = staticItems?.toMix()?.map {
            it.items
        }?.flatten().orEmpty().toMutableList()
        // Верхние статичные данные идут первыми, смешанные статичные данные -
        // после загруженных
        val topData = staticItems?.toTop()?.map {
            it.items
        }?.flatten().orEmpty().toMutableList()
        // The header and the content after it are added only when there is something to place
        // under them; with no loaded items and no toMix items, only the toTop items are returned,
        // so an empty first page yields just that block.
        if (loadedItems.isNotEmpty() || originalData.isNotEmpty()) {
            staticItems?.toOriginalDataHeader()?.map { it.items }
                ?.flatten()?.let {
                    topData.addAll(it)
                }
            topData.addAll(loadedItems + originalData)
        }
        return topData
    }
}
