/*
 * Holds the identifier by which the player refers to the playlist content provider plugin.
 */
package ru.renritec.player.plugin.renritec.playlist

import java.io.Serializable
import ru.renritec.player.core.plugin.content.PlayerContentProviderPluginIdentifier

object RenritecPlaylistPlayerContentProviderPlugin {
    /**
     * As a singleton, every reference shares this one id.
     */
    object PluginIdentifier : Serializable, PlayerContentProviderPluginIdentifier {
        override val pluginId: String = "RenritecPlaylistPlayerContentPlugin"
    }
}
