package ru.renritec.player.cast.player

import kotlinx.coroutines.MainScope
import ru.renritec.player.core.MultiplePlayersHolderManager
import ru.renritec.player.core.player.PlayerBuilder

/**
 * This class is open, so subclasses may override build().
 */
public open class CastSupportPlayerBuilder :
    PlayerBuilder<CastSupportPlayer>() {

    override suspend fun build(): CastSupportPlayer {
        val mediaController = getMediaController()

        val communicator = playerCommunicator
        // Calls go to the session's controller until a cast player is set as the current one.
        return CastSupportPlayer(MultiplePlayersHolderManager(mediaController)).apply {
            videoPlayer = mediaController
            observeOnCustomCommands(communicator.customCommand, MainScope())
        }
    }
}
