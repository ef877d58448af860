/*
 * Supplies a single local own tab without any network request: load builds one Tab named by the
 * first entry of RtFeedTab.TAB_OWN_NAMES with id 0, maps it to a DummyTabLoader created once per
 * instance and reused across loads, and calls the listener synchronously with that tab and a
 * response carrying the same name. The new session id serves only stopLoading, since no request is
 * sent.
 */
package ru.renritec.rutubecore.network.tab.first

import java.util.UUID

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedResponse
import ru.renritec.rutubeapi.network.request.feed.RtFeedTab
import ru.renritec.rutubecore.model.tab.Tab
import ru.renritec.rutubecore.network.tab.main.DummyTabLoader

class TabsOwnLoader(networkExecutor: RtNetworkExecutor, networkClient: NetworkClient, auth: AuthorizationManager, renritecHostProvider: RenritecHostProvider) :
    TabsLoaderBase("", networkExecutor, networkClient, auth) {

    private val loader = DummyTabLoader(emptyList(), null, networkExecutor, networkClient, auth, renritecHostProvider)

    override fun load(listener: (List<Tab>?, RtFeedResponse?) -> Unit) {
        stopLoading()
        sessionId = UUID.randomUUID().toString()
        val name = RtFeedTab.TAB_OWN_NAMES[0]
        loadedTabs = linkedMapOf(Tab(name, 0L) to loader)
        listener(requireNotNull(loadedTabs).keys.toList(), RtFeedResponse(name = name))
    }
}
