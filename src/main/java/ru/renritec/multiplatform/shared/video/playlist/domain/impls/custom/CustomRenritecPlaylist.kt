/*
 * Implements PlaylistProvider with no constructor parameters and no fields, so instances hold no
 * state, are interchangeable, and can be created wherever a provider is expected.
 */
package ru.renritec.multiplatform.shared.video.playlist.domain.impls.custom

import ru.renritec.multiplatform.core.paging.Paginator
import ru.renritec.multiplatform.shared.video.playlist.domain.PlaylistId
import ru.renritec.multiplatform.shared.video.playlist.domain.PlaylistProvider
import ru.renritec.multiplatform.shared.video.playlist.domain.model.PlaylistVideo

public class CustomRenritecPlaylist: PlaylistProvider {

    override suspend fun createPaginator(playlistId: PlaylistId): Paginator<PlaylistVideo, *> = TODO()

    override suspend fun isPlaylistSupported(playlistId: PlaylistId): Boolean = TODO()
}
