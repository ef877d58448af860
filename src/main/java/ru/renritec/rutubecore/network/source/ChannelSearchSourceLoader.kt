/*
 * Channel-search loader built on the non-inline loader; it can start with an earlier response and
 * a style, and it serves a single page only.
 */
package ru.renritec.rutubecore.network.source

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.resource.RtResourceResponse
import ru.renritec.rutubecore.network.style.CellStyle

class ChannelSearchSourceLoader(
    source: RtFeedSource,
    executor: RtNetworkExecutor,
    networkClient: NetworkClient,
    auth: AuthorizationManager,
    renritecHostProvider: RenritecHostProvider,
    lastSuccessResponse: RtResourceResponse? = null,
    style: CellStyle? = null
) : NonInlineSourceLoader(source, executor, networkClient, auth, renritecHostProvider, lastSuccessResponse, style) {

    /**
     * More is reported only until a successful response is stored, so passing lastSuccessResponse
     * to the constructor marks the source as already loaded.
     */
    override fun haveMore(): Boolean = lastSuccessResponse == null
}
