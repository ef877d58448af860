/*
 * Wraps FeatureTogglesController.onToggleSwitched as a function value that takes a boolean feature
 * and its new value.
 */
package ru.renritec.common.debugpanel.core.features.toggles

import ru.renritec.multiplatform.core.remoteconfig.api.FeatureData

internal class FeatureToggleSwitchFunction(private val receiver: FeatureTogglesController) : (FeatureData<Boolean>, Boolean) -> Unit {

    override fun invoke(feature: FeatureData<Boolean>, value: Boolean) {
        receiver.onToggleSwitched(feature, value)
    }
}
