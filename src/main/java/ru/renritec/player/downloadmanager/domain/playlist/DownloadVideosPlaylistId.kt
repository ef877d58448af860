package ru.renritec.player.downloadmanager.domain.playlist

import ru.renritec.multiplatform.shared.video.playlist.domain.PlaylistId

/**
 * The playlist of the user's downloaded videos; only a signed-in user has downloads.
 */
object DownloadVideosPlaylistId : PlaylistId {
    override val id: String = "downloaded_videos"
    override val isPlaylistForOnlyAuthorizedUsers: Boolean = true
    override val willBeContentFromDifferentAuthors: Boolean = true
}
