/*
 * Wraps RemoteConfigsController.onConfigChanged as a function value, so callers pass a feature and
 * string value to set its override and refresh the view state.
 */
package ru.renritec.common.debugpanel.core.features.remoteconfig

import ru.renritec.multiplatform.core.remoteconfig.api.FeatureData

internal class RemoteConfigChangeFunction(private val receiver: RemoteConfigsController) : (FeatureData<String>, String) -> Unit {

    override fun invoke(feature: FeatureData<String>, value: String) {
        receiver.onConfigChanged(feature, value)
    }
}
