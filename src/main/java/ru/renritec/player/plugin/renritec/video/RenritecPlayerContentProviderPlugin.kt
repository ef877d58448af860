package ru.renritec.player.plugin.renritec.video

import java.io.Serializable
import ru.renritec.player.core.plugin.content.PlayerContentProviderPluginIdentifier

object RenritecPlayerContentProviderPlugin {
    object PluginIdentifier : Serializable, PlayerContentProviderPluginIdentifier {
        /**
         * Every RenritecContent delegates to this id, so changing it re-tags all sources.
         */
        override val pluginId: String = "RenritecPlayerContentPlugin"
    }
}
