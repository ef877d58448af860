/*
 * Receives custom session commands sent to a media controller, republishes them on a shared flow
 * for a collector, and answers each one with success right away.
 */
package ru.renritec.player.core.communicator

import android.os.Bundle
import androidx.media3.session.MediaController
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionResult
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class MediaControllerCommunicator : MediaController.Listener {

    internal val customCommand: MutableSharedFlow<SessionCommand> = MutableSharedFlow()

    override fun onCustomCommand(controller: MediaController, command: SessionCommand, args: Bundle): ListenableFuture<SessionResult> {
        // A fresh main-thread coroutine does the emit so the callback returns at once; with no
        // replay or buffer, commands arriving while nothing collects are lost.
        MainScope().launch { customCommand.emit(command) }
        return Futures.immediateFuture(SessionResult(SessionResult.RESULT_SUCCESS))
    }
}
