/*
 * Turns playlist screen callbacks into PlaylistEvent objects and hands each one to the analytics
 * manager. onScreenShown first registers a Playlist screen with the screen holder. The other four
 * methods read the holder's current name when they are called. They therefore carry the playlist
 * screen name only after onScreenShown has run and no other screen has been set since.
 */
package ru.renritec.app.ui.fragment.playlist.analytics

import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreen
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreenHolder

internal class PlaylistEventTrackerImpl(
    private val screenHolder: AnalyticsScreenHolder,
    private val analyticsManager: AnalyticsManager
) : PlaylistEventTracker {

    /**
     * A getter, not a stored value, so each read returns whatever screen the holder has at that
     * moment.
     */
    private val screenName: String
        get() = screenHolder.currentScreenName

    override fun onScreenShown(playlistId: String) {
        val screen = AnalyticsScreen.Playlist(playlistId)
        // The screen is set before the page view is tracked. The event takes its name from the new
        // screen object, not from the holder.
        screenHolder.setScreen(screen)
        analyticsManager.trackEvent(
            PlaylistEvent.ScreenShown(
                playlistId = playlistId,
                screenName = screen.screenName,
            )
        )
    }

    override fun onChannelSubscribeClick(channelId: String, playlistId: String) {
        analyticsManager.trackEvent(
            PlaylistEvent.ChannelSubscribeClick(
                channelId = channelId,
                playlistId = playlistId,
                screenName = screenName,
            )
        )
    }

    override fun onChannelUnsubscribeClick(channelId: String, playlistId: String) {
        analyticsManager.trackEvent(
            PlaylistEvent.ChannelUnsubscribeClick(
                channelId = channelId,
                playlistId = playlistId,
                screenName = screenName,
            )
        )
    }

    override fun onSuccessChannelSubscribe(channelId: String, playlistId: String) {
        analyticsManager.trackEvent(
            PlaylistEvent.SuccessChannelSubscribe(
                channelId = channelId,
                playlistId = playlistId,
                screenName = screenName,
            )
        )
    }

    override fun onSuccessChannelUnsubscribe(channelId: String, playlistId: String) {
        analyticsManager.trackEvent(
            PlaylistEvent.SuccessChannelUnsubscribe(
                channelId = channelId,
                playlistId = playlistId,
                screenName = screenName,
            )
        )
    }
}
