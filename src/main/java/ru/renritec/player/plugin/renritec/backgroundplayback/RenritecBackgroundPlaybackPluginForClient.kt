package ru.renritec.player.plugin.renritec.backgroundplayback

import ru.renritec.player.core.plugin.PlayerClientPlugin
import ru.renritec.player.plugin.renritec.backgroundplayback.presentation.RenritecBackgroundPlaybackManager

/**
 * Плагин реализующий не отображение плеера на экране [PlayerClientPlugin]
 */
class RenritecBackgroundPlaybackPluginForClient : PlayerClientPlugin() {

    /**
     * Must be assigned before the plugin is attached to its player, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var backgroundPlaybackManager: RenritecBackgroundPlaybackManager

    override fun onInit() {
        backgroundPlaybackManager.attach(player)
    }

    fun onPlayerVisibilityChanged(isPlayerVisible: Boolean) {
        backgroundPlaybackManager.handlePlayerVisibilityChanged(isPlayerVisible)
    }
}
