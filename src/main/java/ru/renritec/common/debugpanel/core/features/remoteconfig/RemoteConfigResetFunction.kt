/*
 * Wraps RemoteConfigsController.reset as a no-argument function value.
 */
package ru.renritec.common.debugpanel.core.features.remoteconfig

internal class RemoteConfigResetFunction(private val receiver: RemoteConfigsController) : () -> Unit {

    override fun invoke() {
        receiver.reset()
    }
}
