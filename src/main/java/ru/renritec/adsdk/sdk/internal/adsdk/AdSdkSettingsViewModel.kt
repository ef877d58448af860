/*
 * Implements the settings API and fetches the settings repository from Di at construction rather
 * than lazily.
 */
package ru.renritec.adsdk.sdk.internal.adsdk

import ru.renritec.adsdk.api.settings.AdSdkSettingsApi
import ru.renritec.adsdk.sdk.internal.common.di.Di
import ru.renritec.adsdk.sdk.internal.core.settings.repository.SettingsMutableRepository

internal class AdSdkSettingsViewModel : AdSdkSettingsApi {
    private val settingsRepository: SettingsMutableRepository = Di.Repository.settingsRepository
}
