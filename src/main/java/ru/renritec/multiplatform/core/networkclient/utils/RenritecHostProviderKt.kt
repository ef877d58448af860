@file:JvmName("RenritecHostProviderKt")

package ru.renritec.multiplatform.core.networkclient.utils

import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider

/**
 * The hosts of the environment stored in [settingsProvider].
 */
public fun RenritecHostProvider(settingsProvider: SettingsProvider): RenritecHostProvider =
    RenritecHostProviderImpl(settingsProvider)
