/*
 * Watches the current-player flow for as long as the given scope lives and passes each value to
 * onPlayerChanged.
 */
package ru.renritec.adsdk.sdk.internal.core.adsloader.controller

import androidx.media3.common.Player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class AdsLoaderControllerImpl(
    scope: CoroutineScope,
    private val currentPlayerFlow: StateFlow<Player?>
) {

    init {
        // react to every change of the current player
        scope.launch {
            // StateFlow delivers its current value first, so the initial player is handled too,
            // even when it is null.
            currentPlayerFlow.collect { player ->
                onPlayerChanged(player)
            }
        }
    }

    private fun onPlayerChanged(player: Player?) {
    }

    companion object
}
