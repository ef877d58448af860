/*
 * Describes playlist content for the player as a playlist string plus an optional starting video,
 * and delegates its provider identifier to the playlist content provider plugin. The string is
 * resolved once, at construction, into a typed PlaylistId, and the downloaded-video and
 * authorised-only flags are derived from that id.
 */
package ru.renritec.player.plugin.renritec.playlist

import ru.renritec.multiplatform.shared.video.playlist.domain.PlaylistId
import ru.renritec.multiplatform.shared.video.playlist.domain.impls.custom.CustomRenritecPlaylistId
import ru.renritec.multiplatform.shared.video.playlist.domain.impls.feature.FutureRenritecPlaylistId
import ru.renritec.player.core.plugin.content.PlayerContentProviderPluginIdentifier
import ru.renritec.player.core.plugin.content.PlayerContentSource
import ru.renritec.player.downloadmanager.domain.playlist.DownloadVideosPlaylistId

/**
 * @property playlistId идентификатор плейлиста
 * @property startedVideo идентификатор видео с которого стартуем
 */
data class RenritecPlaylistContent(
    val playlistId: String,
    val startedVideo: String? = null,
) : PlayerContentSource,
    PlayerContentProviderPluginIdentifier by RenritecPlaylistPlayerContentProviderPlugin.PluginIdentifier {

    @Transient
    internal val playlistIdentifier: PlaylistId = when (playlistId) {
        FutureRenritecPlaylistId.id -> FutureRenritecPlaylistId
        DownloadVideosPlaylistId.id -> DownloadVideosPlaylistId
        else -> CustomRenritecPlaylistId(playlistId)
    }

    @Transient
    val isDownloadedVideo = playlistIdentifier == DownloadVideosPlaylistId

    @Transient
    val isPlaylistForOnlyAuthorizedUsers = playlistIdentifier.isPlaylistForOnlyAuthorizedUsers
}
