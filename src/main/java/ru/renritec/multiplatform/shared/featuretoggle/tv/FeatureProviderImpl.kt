/*
 * Exposes TV feature values through the inherited remote-config lookup, with the promo info always
 * returned as an empty string.
 */
package ru.renritec.multiplatform.shared.featuretoggle.tv

import ru.renritec.multiplatform.core.remoteconfig.RemoteConfig
import ru.renritec.multiplatform.shared.featuretoggle.core.BaseFeatureProvider

class FeatureProviderImpl(
    remoteConfig: RemoteConfig,
) : BaseFeatureProvider(remoteConfig), FeatureProvider {
    override val androidPromoInfo: String
        get() = ""
    override val recommendationParams: String
        get() = getValue(ConfigData.TV_NEW_RECOMENDATION_LIST).ifEmpty {
            ConfigData.TV_NEW_RECOMENDATION_LIST.defaultValue
        }
}
