/*
 * Describes one video for the player, keyed by videoId, and delegates its plugin identifier to the
 * shared PluginIdentifier object.
 */
package ru.renritec.player.plugin.renritec.video

import ru.renritec.player.core.plugin.content.PlayerContentProviderPluginIdentifier
import ru.renritec.player.core.plugin.content.PlayerContentSource

/**
 * Unless set explicitly, downloaded videos count as authorized-only.
 */
data class RenritecContent(
    val videoId: String,
    val pepper: String? = null,
    val isDownloadedVideo: Boolean = false,
    val isContentForOnlyAuthorizedUsers: Boolean = isDownloadedVideo
) : PlayerContentSource,
    PlayerContentProviderPluginIdentifier by RenritecPlayerContentProviderPlugin.PluginIdentifier
