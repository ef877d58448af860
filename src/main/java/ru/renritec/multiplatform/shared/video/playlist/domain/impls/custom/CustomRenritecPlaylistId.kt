package ru.renritec.multiplatform.shared.video.playlist.domain.impls.custom

import ru.renritec.multiplatform.shared.video.playlist.domain.PlaylistId

/**
 * A playlist made by a user or a channel.
 */
public data class CustomRenritecPlaylistId(override val id: String) : PlaylistId {
    override val isPlaylistForOnlyAuthorizedUsers: Boolean = false
    override val willBeContentFromDifferentAuthors: Boolean = true
}
