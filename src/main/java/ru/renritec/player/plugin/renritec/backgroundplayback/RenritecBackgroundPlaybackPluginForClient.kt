package ru.renritec.player.plugin.renritec.backgroundplayback

import ru.renritec.player.core.plugin.PlayerClientPlugin
import ru.renritec.player.plugin.renritec.backgroundplayback.presentation.RenritecBackgroundPlaybackManager

/**
 * Плагин реализующий не отображение плеера на экране [PlayerClientPlugin]
 */
class RenritecBackgroundPlaybackPluginForClient : PlayerClientPlugin() {

    /**
     * Must be assigned before the first visibility change, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var backgroundPlaybackManager: RenritecBackgroundPlaybackManager

    fun onPlayerVisibilityChanged(isPlayerVisible: Boolean) {
        backgroundPlaybackManager.handlePlayerVisibilityChanged(isPlayerVisible)
    }
}
