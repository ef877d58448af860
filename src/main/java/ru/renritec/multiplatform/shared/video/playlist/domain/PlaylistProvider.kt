/*
 * Defines the contract for a playlist source, which can report whether it supports a given
 * PlaylistId and create a suspendable Paginator of PlaylistVideo items for it.
 */
package ru.renritec.multiplatform.shared.video.playlist.domain

import ru.renritec.multiplatform.core.paging.Paginator
import ru.renritec.multiplatform.shared.video.playlist.domain.model.PlaylistVideo

public interface PlaylistProvider {
    /**
     * The star projection leaves the Paginator's second type argument open, so each implementation
     * can pick its own without changing this interface.
     */
    public suspend fun createPaginator(playlistId: PlaylistId): Paginator<PlaylistVideo, *>
    public suspend fun isPlaylistSupported(playlistId: PlaylistId): Boolean
}
