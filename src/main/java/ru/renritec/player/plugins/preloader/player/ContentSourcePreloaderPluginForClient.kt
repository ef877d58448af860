/*
 * Client-side plugin that relays string commands with Bundle arguments to the player by launching
 * one coroutine per call.
 */
package ru.renritec.player.plugins.preloader.player

import android.os.Bundle
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import ru.renritec.player.core.plugin.PlayerClientPlugin

public class ContentSourcePreloaderPluginForClient : PlayerClientPlugin() {

    /**
     * MainScope launches on the main dispatcher, so each player call runs on the main thread.
     */
    private val coroutineScope = MainScope()

    // Forwards the command to the player without suspending the caller.
    public fun sendCommand(
        command: String,
        args: Bundle
    ) {
        coroutineScope.launch {
            player.sendCommand(command, args)
        }
    }
}
