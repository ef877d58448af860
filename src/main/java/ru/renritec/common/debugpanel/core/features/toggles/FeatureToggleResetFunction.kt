/*
 * Wraps FeatureTogglesController.reset as a no-argument function value.
 */
package ru.renritec.common.debugpanel.core.features.toggles

internal class FeatureToggleResetFunction(private val receiver: FeatureTogglesController) : () -> Unit {

    override fun invoke() {
        receiver.reset()
    }
}
