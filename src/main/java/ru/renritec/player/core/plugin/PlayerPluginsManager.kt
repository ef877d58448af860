package ru.renritec.player.core.plugin

import ru.renritec.player.core.plugin.content.PlayerContentProviderPluginForService

/**
 * Обработчик работы со всеми плагинами на стороне плеера.
 */
class PlayerPluginsManager {

    /**
     * Ошибка конфигурации плагина.
     */
    class PluginBadConfigurationException(message: String? = null) : Exception(message)

    fun onPlayingSessionChanged() {
        throw NullPointerException()
    }

    /**
     * Все плагины [PlayerContentProviderPluginForService].
     */
    val contentProviderPlugins: Set<PlayerContentProviderPluginForService<*>>
        get() = throw NullPointerException()
}
