/*
 * Holds a Serializable singleton identifier whose pluginId, "ShortsContentPlugin",
 * RenritecShortsContent reports through delegation.
 */
package ru.renritec.player.plugin.renritec.shorts

import java.io.Serializable
import ru.renritec.player.core.plugin.content.PlayerContentProviderPluginIdentifier

class RenritecShortsContentProviderPlugin {
    object PluginIdentifier : Serializable, PlayerContentProviderPluginIdentifier {
        override val pluginId: String = "ShortsContentPlugin"
    }
}
