/*
 * Holds the state shared by feed tab loaders: the request URL, the network executor and client,
 * the session id that groups their requests, and the map from each loaded tab to its item loader.
 * Subclasses fill loadedTabs and set sessionId in load, which lets stopLoading cancel their
 * requests.
 */
package ru.renritec.rutubecore.network.tab.first

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedResponse
import ru.renritec.rutubecore.model.tab.Tab
import ru.renritec.rutubecore.network.tab.inner.BaseTabsLoaderAlt
import ru.renritec.rutubecore.network.tab.inner.tabLoaderFactory.ITabLoaderFactory
import ru.renritec.rutubecore.network.tab.main.ITabLoader

abstract class TabsLoaderBase(
    val url: String,
    val networkExecutor: RtNetworkExecutor,
    val networkClient: NetworkClient,
    val auth: AuthorizationManager,
) {

    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    var sessionId: String? = null

    var loadedTabs: LinkedHashMap<Tab, ITabLoader>? = null

    var tabLoaderFactory: ITabLoaderFactory<in BaseTabsLoaderAlt>? = null

    abstract fun load(listener: (List<Tab>?, RtFeedResponse?) -> Unit)

    open fun getTabLoader(tab: Tab): ITabLoader? {
        // Returns null both before any load and for a tab missing from the last map.
        return loadedTabs?.get(tab)
    }

    open fun stopLoading(externalSessionId: String? = null) {
        // A caller-supplied id is cancelled on its own and leaves this loader's sessionId
        // untouched.
        externalSessionId?.let {
            networkExecutor.cancelRequestGroup(it)
            return
        }
        // With no own session there is nothing to cancel; the id is cleared after cancelling, so a
        // second call does nothing.
        val id = sessionId ?: return
        networkExecutor.cancelRequestGroup(id)
        sessionId = null
    }

}
