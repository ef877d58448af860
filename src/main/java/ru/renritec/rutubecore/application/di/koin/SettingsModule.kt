/*
 * Koin module that registers one shared SettingsProvider built from the Android application
 * context.
 */
package ru.renritec.rutubecore.application.di.koin

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider

val settingsProviderModule = module {
    single { SettingsProvider(androidContext()) }
}
