/*
 * Carries a plugin's content source inside a MediaItem's request metadata extras, so client and
 * service plugins can pass items between each other. The client builder writes the plugin id, the
 * serialized source and the playing session id. The service builder writes the same plugin data
 * and marks the item as handled. The readers check the id and deserialize the source by the same
 * keys.
 */
package ru.renritec.player.core.plugin.content

import android.net.Uri
import android.os.Bundle
import androidx.media3.common.MediaItem
import ru.renritec.player.core.session.setPlayingSessionId
import ru.renritec.player.core.utls.serializable

/**
 * Попробуем извлечь из [MediaItem] данные для текущего плагина.
 */
internal fun <T : PlayerContentSource> MediaItem.getPluginSource(clazz: Class<T>): T? {
    // Gives null when the item has no extras.
    return requestMetadata.extras
        ?.serializable("PLUGIN_SOURCE_KEY", clazz)
}

internal fun MediaItem.isSupportedByPlugin(identifier: PlayerContentProviderPluginIdentifier): Boolean {
    // With no extras the left side is null, so the item never matches a plugin.
    return requestMetadata.extras
        ?.getString("PLUGIN_IDENTIFIER_KEY") == identifier.pluginId
}

/**
 * Транформация [MediaItem] со стороны плагина.
 */
internal fun MediaItem.toItemWithServicePluginMetadata(source: PlayerContentSource): MediaItem {
    // Existing extras and an existing media URI are kept. The plugin keys are put over them.
    return buildUpon()
        .setRequestMetadata(
            requestMetadata
                .buildUpon()
                .setExtras(
                    (requestMetadata.extras ?: Bundle(3))
                        .addPluginMetadata(source)
                        .apply {
                            // отметка, что item обработан сервисным плагином
                            putBoolean("PLUGIN_SERVICE_MODIFIER_KEY", true)
                        }
                )
                .setMediaUri(requestMetadata.mediaUri ?: Uri.parse(source.pluginId))
                .build()
        )
        .build()
}

/**
 * Транформация [PlayerContentSource] в [MediaItem] со стороны клиента.
 *
 * @param playingSessionId идентификатор сессии проигрывания, сохраняемый в метаданных.
 */
internal fun PlayerContentSource.toMediaItemWithPluginConfiguration(
    playingSessionId: String?,
): MediaItem = asMediaItem().run {
    // asMediaItem defaults to MediaItem.EMPTY, so such a source gets a URI parsed from its
    // pluginId.
    buildUpon()
        .setRequestMetadata(
            requestMetadata.buildUpon()
                .setExtras(
                    (requestMetadata.extras ?: Bundle(3))
                        .addPluginMetadata(this@toMediaItemWithPluginConfiguration)
                        .apply { setPlayingSessionId(playingSessionId) }
                )
                .setMediaUri(requestMetadata.mediaUri ?: Uri.parse(pluginId))
                .build()
        )
        .build()
}

/**
 * Регистрация плагина в медиафайле.
 */
private fun Bundle.addPluginMetadata(source: PlayerContentSource): Bundle =
    apply {
        // These keys must match the ones read by isSupportedByPlugin and getPluginSource.
        putString("PLUGIN_IDENTIFIER_KEY", source.pluginId)
        putSerializable("PLUGIN_SOURCE_KEY", source)
    }
