/*
 * Owns one schedule tab loader, built once at construction, and hands that same instance to every
 * caller. prepareExternalSessionId creates a random UUID string, registers it with the loader and
 * returns it. getScheduleTabsLoader overwrites the loader's URL before returning it, so all
 * callers share one URL and one session state.
 */
package ru.renritec.rutubecore.manager.videoinfo

import android.content.Context
import java.util.UUID
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubecore.network.tab.first.TabsLoaderBase
import ru.renritec.rutubecore.network.tab.inner.TabsLoaderSchedule

class VideoInfoManager(
    private val appContext: Context,
    private val networkExecutor: RtNetworkExecutor,
    private val networkClient: NetworkClient,
    private val authorizationManager: AuthorizationManager
) {
    private val scheduleUrl: String = ""

    private val scheduleTabsLoader = TabsLoaderSchedule(
        context = appContext,
        url = scheduleUrl,
        networkExecutor = networkExecutor,
        networkClient = networkClient,
        auth = authorizationManager
    )

    fun prepareExternalSessionId(): String? {
        val newSessionId = UUID.randomUUID().toString()
        // The id registered with the loader is the same string returned, and it is never null.
        scheduleTabsLoader.prepareExternalSession(newSessionId)
        return newSessionId
    }

    fun getScheduleTabsLoader(scheduleUrl: String): TabsLoaderBase {
        // This mutates the shared loader, so any reference handed out earlier now sees the new URL
        // too.
        scheduleTabsLoader.setScheduleUrl(scheduleUrl)
        return scheduleTabsLoader
    }
}
