package ru.renritec.multiplatform.shared.video.playlist.domain

/**
 * Which playlist the player plays.
 */
public interface PlaylistId {
    public val id: String

    /**
     * Such a playlist is only opened for a signed-in user.
     */
    public val isPlaylistForOnlyAuthorizedUsers: Boolean

    /**
     * The videos may come from several authors, so the shown author follows the current video.
     */
    public val willBeContentFromDifferentAuthors: Boolean
}
