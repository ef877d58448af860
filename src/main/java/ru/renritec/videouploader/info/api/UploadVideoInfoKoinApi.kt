/*
 * Builds the upload info Koin module from the constructor's dependencies and loads it into the
 * global Koin instance as soon as an object is created. The loaded module is then kept in a public
 * field for later use.
 */
package ru.renritec.videouploader.info.api

import org.koin.core.module.Module
import org.koin.java.KoinJavaComponent
import ru.renritec.core.ResourcesProvider
import ru.renritec.mainbottomsheet.manager.SubmenuManager
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.videouploader.core.data.VideosRepository

class UploadVideoInfoKoinApi(
    networkExecutor: RtNetworkExecutor,
    resourcesProvider: ResourcesProvider,
    popupNotificationManager: PopupNotificationManager,
    videosRepository: VideosRepository,
    submenuManager: SubmenuManager,
) : UploadVideoInfoApi {
    @JvmField
    var module: Module? = null

    init {
        val module = uploadVideoInfoModule(
            networkExecutor = networkExecutor,
            resourcesProvider = resourcesProvider,
            popupNotificationManager = popupNotificationManager,
            videosRepository = videosRepository,
            submenuManager = submenuManager,
        )
        // Koin must already be started here, since getKoin reads the global context and fails
        // otherwise; creating a second instance loads another module with the same definitions.
        KoinJavaComponent.getKoin().loadModules(listOf(module))
        this.module = module
    }
}
