package ru.renritec.multiplatform.shared.video.playlist.domain

/**
 * Which playlist the player plays.
 */
public interface PlaylistId {
    public val id: String
}
