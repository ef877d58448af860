/*
 * Maps a video's origin, stream type and playlist flag to one of six content types, each carrying
 * the scvid code that a new session is created with.
 */
package ru.renritec.player.plugin.renritec.monitoring.vigo.internal

internal enum class VigoContentType(val scvid: String) {
    GENERAL("dbe9"),
    SHORTS("cd69"),
    TV("66ee"),
    STREAMING("c3d3"),
    PLAYLIST("faf9"),
    IMAGES("94c2"),
    ;

    companion object {
        /**
         * Compared by exact string equality, so a null origin or stream type never matches these.
         */
        private const val ORIGIN_SHORTS = "rshorts"
        private const val STREAM_PUSH = "stream_push"

        /**
         * Shorts first, then pushed streams, then playlists; any other video is general.
         */
        fun of(originType: String?, streamType: String?, isPlaylist: Boolean): VigoContentType = when {
            originType == ORIGIN_SHORTS -> SHORTS
            streamType == STREAM_PUSH -> STREAMING
            isPlaylist -> PLAYLIST
            else -> GENERAL
        }
    }
}
