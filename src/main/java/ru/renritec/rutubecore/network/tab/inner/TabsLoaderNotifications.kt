/*
 * Sets up a notifications feed that has exactly one tab. Each load first calls stopLoading, gives
 * the loader a fresh random session id, and builds a NotificationTabLoader backed by a
 * NotificationsLoader. That loader becomes the only entry in loadedTabs. When its first
 * loadMoreItems call completes, onNotificationsLoaded is told whether any items arrived, and then
 * the listener gets the tab list.
 */
package ru.renritec.rutubecore.network.tab.inner

import java.util.UUID

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.notificationsmanager.NotificationManager
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedResponse
import ru.renritec.rutubecore.manager.notifications.NotificationsLoader
import ru.renritec.rutubecore.model.tab.Tab
import ru.renritec.rutubecore.network.tab.first.TabsLoaderBase
import ru.renritec.rutubecore.network.tab.main.DefaultTabLoaderExt
import ru.renritec.rutubecore.network.tab.main.ITabLoader
import ru.renritec.rutubecore.network.tab.main.NotificationTabLoader

class TabsLoaderNotifications(
    url: String,
    networkExecutor: RtNetworkExecutor,
    networkClient: NetworkClient,
    auth: AuthorizationManager,
    @JvmField val notificationsManager: NotificationManager,
    @JvmField val renritecHostProvider: RenritecHostProvider,
    @JvmField val onNotificationsLoaded: (Boolean) -> Unit
) : TabsLoaderBase(url, networkExecutor, networkClient, auth) {

    override fun load(listener: (List<Tab>?, RtFeedResponse?) -> Unit) {
        stopLoading()
        sessionId = UUID.randomUUID().toString()
        val tabName = "Все"
        val ext: DefaultTabLoaderExt = NotificationTabLoader(
            NotificationsLoader(networkExecutor, networkClient, auth, renritecHostProvider, notificationsManager),
            networkExecutor, networkClient, auth, renritecHostProvider
        )
        // linkedMapOf keeps insertion order, so the keys always give the listener a one-element
        // list holding the tab named by tabName, at position 0.
        loadedTabs = linkedMapOf(Tab(tabName, 0) to ext)
        ext.loadMoreItems() {
            // Reports whether any loaded tab has at least one item
            onNotificationsLoaded(loadedTabs?.values?.any { loader: ITabLoader -> loader.items.isNotEmpty() } == true)
            // This runs after onNotificationsLoaded, so the flag is already set when the listener
            // builds the tabs.
            listener(loadedTabs!!.keys.toList(), RtFeedResponse(title = "Уведомления"))
        }
    }
}
