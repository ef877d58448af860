/*
 * Declares the Koin module for the upload info screen: a view model factory whose edit mode and
 * saved state are supplied at injection time, plus singletons that return the objects passed in
 * rather than creating new ones.
 */
package ru.renritec.videouploader.info.api

import android.os.Bundle
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import ru.renritec.core.ResourcesProvider
import ru.renritec.mainbottomsheet.manager.SubmenuManager
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.videouploader.core.data.VideosRepository
import ru.renritec.videouploader.info.ui.model.UploadVideoMainEditMode
import ru.renritec.videouploader.info.ui.viewmodel.UploadVideoMainInfoViewModel

fun uploadVideoInfoModule(
    networkExecutor: RtNetworkExecutor,
    resourcesProvider: ResourcesProvider,
    popupNotificationManager: PopupNotificationManager,
    videosRepository: VideosRepository,
    submenuManager: SubmenuManager,
): Module = org.koin.dsl.module {
    // Callers must pass the mode and the Bundle in this order when resolving the view model; the
    // other constructor arguments come from the enclosing function.
    viewModel { (mode: UploadVideoMainEditMode, savedInstanceState: Bundle) ->
        UploadVideoMainInfoViewModel(networkExecutor, mode, savedInstanceState, resourcesProvider)
    }
    // Each single returns the captured object, so every injection gets that same instance.
    single { submenuManager }
    single { videosRepository }
    single { popupNotificationManager }
}
