package ru.renritec.player.core.plugin

import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionResult

/**
 * Receives a client's custom session command on the service side; by default it is not supported.
 */
interface PlayerServiceCommandReceiver {
    suspend fun receiveCommand(command: SessionCommand): SessionResult =
        SessionResult(SessionResult.RESULT_ERROR_NOT_SUPPORTED)
}
