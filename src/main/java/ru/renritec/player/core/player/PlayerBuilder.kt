/*
 * Base for builders that create a player of type T, connecting a MediaController to a
 * PlaybackService whose context and class must be set before use.
 */
package ru.renritec.player.core.player

import android.content.ComponentName
import android.content.Context
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import kotlinx.coroutines.guava.await
import ru.renritec.player.core.PlaybackService
import ru.renritec.player.core.communicator.MediaControllerCommunicator

@Suppress("unused")
abstract class PlayerBuilder<T : Player> {

    internal lateinit var context: Context
    protected lateinit var service: Class<out PlaybackService>

    suspend fun getMediaController(): MediaController {
        // Each call builds a new controller, but all share playerCommunicator as listener; await
        // suspends until the controller connects.
        return MediaController.Builder(
            context,
            SessionToken(context, ComponentName(context, service))
        ).setListener(playerCommunicator).buildAsync().await()
    }

    abstract suspend fun build(): T

    /**
     * One per builder, so commands from every controller it builds arrive on the same
     * customCommand flow.
     */
    val playerCommunicator = MediaControllerCommunicator()
}
