/*
 * Records a playlist being saved, and a removal together with where it came from.
 */
package ru.renritec.common.favoriteplaylistmanager.analytics

interface FavoritePlaylistsTracker {

    fun trackPlaylistAddedToFavorite(playlistId: String)

    fun trackPlaylistRemovedFromFavorite(playlistId: String, source: ActionSource)
}
