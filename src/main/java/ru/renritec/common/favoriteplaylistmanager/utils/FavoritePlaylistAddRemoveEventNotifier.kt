package ru.renritec.common.favoriteplaylistmanager.utils

/**
 * Tells the user how saving or removing a playlist ended.
 */
interface FavoritePlaylistAddRemoveEventNotifier {

    fun notifyPlaylistAdded(playlistId: String)

    fun notifyPlaylistAlreadySaved(playlistId: String)

    fun notifyPlaylistAddFailed(playlistId: String)

    fun notifyPlaylistRemoved(playlistId: String)

    fun notifyPlaylistRemoveFailed(playlistId: String)
}
