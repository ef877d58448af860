package ru.renritec.player.core.plugin.content

/**
 * Идентификатор для данного рода плагина [PlayerContentProviderPluginForClient].
 * Необходим для безопасного перехода работы между сервисом и клиентом.
 */
interface PlayerContentProviderPluginIdentifier {
    /**
     * Compared by plain string equality with the stored identifier extra, so it must be unique per
     * plugin.
     */
    val pluginId: String
}
