/*
 * Builds a suspend block that, run in a coroutine scope, follows the plugin's UI mode flow and
 * passes each emitted mode to a Compose state and a callback.
 */
package ru.renritec.player.plugin.renritec.uimode.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import ru.renritec.multiplatform.core.utils.coroutines.observe
import ru.renritec.player.plugin.renritec.uimode.client.RenritecUiModePluginForClient

internal fun observePlayerUiMode(
    uiModePlugin: RenritecUiModePluginForClient,
    onUiModeChanged: (RenritecUiModePluginForClient.PlayerUiMode) -> Unit,
    unstableUiModeState: MutableState<RenritecUiModePluginForClient.PlayerUiMode>
): suspend CoroutineScope.() -> Unit = {

    uiModePlugin.playerUiMode.observe(this) { playerUiMode ->
        playerUiMode.toString()

        // Written before the callback, so the callback already sees the new mode in the state.
        unstableUiModeState.value = playerUiMode

        onUiModeChanged(playerUiMode)
    }
}
