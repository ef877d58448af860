/*
 * Sends each favourite-playlist action through AnalyticsManager as a FavoritePlaylistEvent, built
 * from an action name and key-value params.
 */
package ru.renritec.common.favoriteplaylistmanager.analytics

import ru.renritec.analytics.core.event.AnalyticsEvent
import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.analytics.old.core.model.actions.AnalyticsActions

/**
 * Sends a saved or removed playlist to analytics, with its id and, on removal, the source.
 */
internal class FavoritePlaylistsTrackerImpl(
    private val analyticsManager: AnalyticsManager,
) : FavoritePlaylistsTracker {

    /**
     * A save carries only the playlist id, under content_playlist_id.
     */
    override fun trackPlaylistAddedToFavorite(playlistId: String) =
        analyticsManager.trackEvent(
            FavoritePlaylistEvent(AnalyticsActions.SUCCESS_SAVE_PLAYLIST.action, "content_playlist_id" to playlistId),
        )

    /**
     * A removal adds the source's sourceName under "source", next to the playlist id.
     */
    override fun trackPlaylistRemovedFromFavorite(playlistId: String, source: ActionSource) =
        analyticsManager.trackEvent(
            FavoritePlaylistEvent(AnalyticsActions.CLICK_DELETE_FROM_SAVE_PLAYLIST.action, "content_playlist_id" to playlistId, "source" to source.sourceName),
        )

    /**
     * Fills in the fixed "event" and "playlist" strings and the nulls of the base event. The given
     * pairs are spread into the base constructor's vararg params.
     */
    private class FavoritePlaylistEvent(
        eventAction: String,
        vararg params: Pair<String, Any?>,
    ) : AnalyticsEvent(null, eventAction, "event", "playlist", null, null, null, *params)
}
