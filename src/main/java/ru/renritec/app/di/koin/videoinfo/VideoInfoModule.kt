/*
 * Registers one VideoInfoManager for the whole graph, built on first lookup from the application
 * context and three dependencies resolved by type.
 */
package ru.renritec.app.di.koin.videoinfo

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import ru.renritec.rutubecore.manager.videoinfo.VideoInfoManager

val videoInfoModule = module {
    single {
        VideoInfoManager(
            appContext = androidContext(),
            networkExecutor = get(),
            networkClient = get(),
            authorizationManager = get(),
        )
    }
}
