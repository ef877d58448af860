/*
 * Registers one shared DeeplinkManager, built from the Android context and two dependencies
 * resolved by Koin.
 */
package ru.renritec.rutubecore.application.di.koin

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import ru.renritec.rutubecore.manager.deeplink.DeeplinkManager

val deeplinkManagerModule = module {
    single { DeeplinkManager(androidContext(), get(), get()) }
}
