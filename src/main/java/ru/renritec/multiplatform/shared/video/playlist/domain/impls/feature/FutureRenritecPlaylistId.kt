/*
 * Single shared playlist id "future"; unlike a custom playlist id, it is opened only for a
 * signed-in user.
 */
package ru.renritec.multiplatform.shared.video.playlist.domain.impls.feature

import ru.renritec.multiplatform.shared.video.playlist.domain.PlaylistId

/**
 * The "watch later" playlist ("api/playlist/future/...").
 */
public object FutureRenritecPlaylistId : PlaylistId {
    override val id: String = "future"
    override val isPlaylistForOnlyAuthorizedUsers: Boolean = true
    override val willBeContentFromDifferentAuthors: Boolean = true
}
