/*
 * Wraps a single-event sender so that invoking this object fires it once through the plugin's
 * onInitCall.
 */
package ru.renritec.player.plugin.renritec.uimode.client

import ru.renritec.multiplatform.core.utils.coroutines.events.SingleEventSender

internal class OnInitCallReference(
    private val receiver: SingleEventSender<Unit>
) {
    suspend operator fun invoke() {
        RenritecUiModePluginForClient.onInitCall(receiver)
    }
}
