package ru.renritec.player.core.plugin

import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionResult
import ru.renritec.player.core.PlaybackService
import ru.renritec.player.core.plugin.content.PlayerContentProviderPluginForService

/**
 * Обработчик работы со всеми плагинами на стороне плеера.
 */
class PlayerPluginsManager(
    private val plugins: Set<PlayerServicePlugin> = emptySet(),
) {

    /**
     * Ошибка конфигурации плагина.
     */
    class PluginBadConfigurationException(message: String? = null) : Exception(message)

    internal fun attach(service: PlaybackService) {
        plugins.forEach { it.attach(service) }
    }

    fun onPlayingSessionChanged() {
        // Nothing is kept per session here: each plugin resolves every item on request, and items
        // of an old session are refused by the client's session check.
    }

    /**
     * The first plugin that answers a client's custom command other than "not supported" wins.
     */
    internal suspend fun receiveCommand(command: SessionCommand): SessionResult {
        for (plugin in plugins) {
            val result = plugin.receiveCommand(command)
            if (result.resultCode != SessionResult.RESULT_ERROR_NOT_SUPPORTED) return result
        }
        return SessionResult(SessionResult.RESULT_ERROR_NOT_SUPPORTED)
    }

    /**
     * Все плагины [PlayerContentProviderPluginForService].
     */
    val contentProviderPlugins: Set<PlayerContentProviderPluginForService<*>>
        get() = plugins.filterIsInstance<PlayerContentProviderPluginForService<*>>().toSet()
}
