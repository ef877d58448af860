/*
 * Turns player screen callbacks into PlayerEvent instances and hands them to AnalyticsManager.
 * onScreenShown records the current screen in the shared AnalyticsScreenHolder. The popup methods
 * read the screen name back from that holder when they are called, so they report whatever screen
 * it holds at that moment.
 */
package ru.renritec.app.ui.fragment.player.analytics

import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreen
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreenHolder

class PlayerEventTrackerImpl(
    private val screenHolder: AnalyticsScreenHolder,
    private val analyticsManager: AnalyticsManager,
) : PlayerEventTracker {
    override fun onScreenShown(videoId: String, isLive: Boolean) {
        // A live stream and a recorded video with the same id map to different screen types, for
        // example isLive=true gives Player.Live(videoId).
        val screen: AnalyticsScreen = if (isLive) {
            AnalyticsScreen.Player.Live(videoId)
        } else {
            AnalyticsScreen.Player.Video(videoId)
        }
        // The holder is updated before the event is tracked, so later popup events read this
        // player screen.
        screenHolder.setScreen(screen)
        // ScreenShown requires a non-null name, so a screen without a name is sent as an empty
        // string.
        analyticsManager.trackEvent(
            PlayerEvent.ScreenShown(videoId, screen.screenName.orEmpty()),
        )
    }

    override fun onContinueScreenShown(
        channelId: String?,
        videoId: String?,
        contentType: String?,
    ) {
        analyticsManager.trackEvent(
            PlayerEvent.ContinueScreenShown(
                channelId,
                videoId,
                contentType,
                screenHolder.currentScreenName,
            )
        )
    }

    /**
     * The two click methods differ only in the eventContext string that names the button.
     */
    override fun onContinueScreenContinueWatchingClick(
        channelId: String?,
        videoId: String?,
        contentType: String?,
    ) {
        analyticsManager.trackEvent(
            PlayerEvent.ContinueScreenButtonClick(
                "prodolzhit_prosmotr",
                channelId,
                videoId,
                contentType,
                screenHolder.currentScreenName,
            )
        )
    }

    override fun onContinueScreenRestartWatchingClick(
        channelId: String?,
        videoId: String?,
        contentType: String?,
    ) {
        analyticsManager.trackEvent(
            PlayerEvent.ContinueScreenButtonClick(
                "nachat_snachala",
                channelId,
                videoId,
                contentType,
                screenHolder.currentScreenName,
            )
        )
    }
}
