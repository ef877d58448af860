/*
 * Acts as a player client plugin and a media3 Player.Listener, forwarding a stream of player
 * positions into a RenritecPlayerEventsHolder and passing initial RenritecPlayerEvent values to
 * one event-processing method.
 */
package ru.renritec.player.plugin.renritec.playerevents.internal

import androidx.media3.common.Player
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import ru.renritec.player.core.plugin.PlayerClientPlugin
import ru.renritec.player.plugin.renritec.playerevents.RenritecPlayerEvent
import ru.renritec.player.plugin.renritec.playerevents.RenritecPlayerEventsHolder

/**
 * Плагин работы с специфичными событиями плеера RENRITEC
 */
class RenritecPlayerEventPluginForClient : PlayerClientPlugin(), Player.Listener  {

    // Передаёт текущую позицию плеера в холдер событий
    private suspend fun observeOnProgressChanged(holder: RenritecPlayerEventsHolder, progress: Flow<Long>) {
        // collectLatest suspends until the flow completes or the caller's coroutine is cancelled,
        // so this needs its own coroutine.
        progress.collectLatest(holder::setPlayerCurrentPosition)
    }

    private suspend fun onInitEvent(event: RenritecPlayerEvent) {
        processPlayerEvent(event)
    }

    private fun onInitString(event: String) {
    }

    private fun processPlayerEvent(event: RenritecPlayerEvent) {
    }
}
