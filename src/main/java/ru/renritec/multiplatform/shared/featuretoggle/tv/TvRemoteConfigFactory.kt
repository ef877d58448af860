/*
 * Builds the TV RemoteConfig by registering every entry of four enums, covering feature toggles
 * and config data, backed by a Firebase data source, running in the given application scope and
 * using the given settings provider.
 */
package ru.renritec.multiplatform.shared.featuretoggle.tv

import kotlinx.coroutines.CoroutineScope
import ru.renritec.multiplatform.core.remoteconfig.RemoteConfig
import ru.renritec.multiplatform.core.remoteconfig.buildFeatures
import ru.renritec.multiplatform.core.remoteconfig.sources.remote.firebase.FirebaseDataSource
import ru.renritec.multiplatform.shared.featuretoggle.core.CoreConfigData
import ru.renritec.multiplatform.shared.featuretoggle.core.CoreFeatureToggle
import ru.renritec.multiplatform.shared.featuretoggle.main.FeatureToggle
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider

fun TvRemoteConfig(
    applicationScope: CoroutineScope,
    settingsProvider: SettingsProvider
) = RemoteConfig(
    buildFeatures {
        // feature-toggle
        addAll(FeatureToggle.values())
        // Core toggles, and below them the core config data, go into the same set as the TV-level
        // entries.
        addAll(CoreFeatureToggle.values())
        //config-data
        addAll(ConfigData.values())
        addAll(CoreConfigData.values())
    },
    FirebaseDataSource(),
    scope = applicationScope,
    settingsProvider = settingsProvider
)
