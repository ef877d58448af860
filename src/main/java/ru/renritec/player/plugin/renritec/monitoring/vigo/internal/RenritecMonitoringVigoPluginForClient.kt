package ru.renritec.player.plugin.renritec.monitoring.vigo.internal

import ru.renritec.player.core.plugin.PlayerClientPlugin

/**
 * The observe functions in this package keep session state on this instance.
 */
internal class RenritecMonitoringVigoPluginForClient : PlayerClientPlugin() {
    /**
     * An empty companion still lets code declare members on the class name.
     */
    internal companion object
}
