package ru.renritec.multiplatform.shared.featuretoggle.tv

import ru.renritec.multiplatform.core.remoteconfig.RemoteConfig
import ru.renritec.multiplatform.shared.featuretoggle.core.CoreFeatureProvider

/**
 * Feature switches and parameters of the TV app, read from the remote config.
 */
interface FeatureProvider : CoreFeatureProvider

fun FeatureProvider(remoteConfig: RemoteConfig): FeatureProvider = FeatureProviderImpl(remoteConfig)
