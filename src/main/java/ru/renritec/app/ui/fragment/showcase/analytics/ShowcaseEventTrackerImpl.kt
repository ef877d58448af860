/*
 * Turns showcase and channel callbacks into AnalyticsEvent objects and hands them to
 * AnalyticsManager. onContentShown first classifies the showcase URL into an AnalyticsScreen,
 * stores it in AnalyticsScreenHolder, then tracks ScreenShown. Every other callback reads the
 * holder's current screen name at call time, so click events are attributed to whatever screen was
 * last set.
 */
package ru.renritec.app.ui.fragment.showcase.analytics

import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreen
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreenHolder
import ru.renritec.rutubecore.config.AppConfig

class ShowcaseEventTrackerImpl(
    private val appConfig: AppConfig,
    private val screenHolder: AnalyticsScreenHolder,
    private val analyticsManager: AnalyticsManager
) : ShowcaseEventTracker {

    /**
     * Read from screenHolder on every access rather than cached, so it follows later setScreen
     * calls.
     */
    private val screenName: String
        get() = screenHolder.currentScreenName

    /**
     * Branches are tested top to bottom and the first substring match wins; channelId is filled
     * only by the channel and person branches. For example, '/channel/123/videos' with tab 'Видео'
     * yields Channel.Video("123") and a ScreenShown carrying channel_id 123, while an unmatched
     * URL becomes SimpleScreen(slug, slug).
     */
    override fun onContentShown(showcaseUrl: String, slug: String, tabName: String) {
        var channelId: String? = null
        val analyticsScreen = when {
            showcaseUrl.contains("/feeds/${appConfig.feedPlatrorm}") -> {
                AnalyticsScreen.MainTv
            }

            showcaseUrl.contains("/feeds/smart_category") -> {
                AnalyticsScreen.Catalog
            }

            showcaseUrl.contains("/playlist/favorite") -> {
                AnalyticsScreen.Playlists()
            }

            showcaseUrl.contains("/playlist/future") -> {
                AnalyticsScreen.WatchLater
            }

            showcaseUrl.contains("/video/history") -> {
                AnalyticsScreen.WatchHistory
            }

            showcaseUrl.contains("/channel/") -> {
                val id = getChannelId(showcaseUrl)
                channelId = id
                getAnalyticsScreenForChannel(id, slug, tabName)
            }

            showcaseUrl.contains("/video/person/") -> {
                val id = getUserChannelId(showcaseUrl)
                channelId = id
                getAnalyticsScreenForChannel(id, slug, tabName)
            }

            else -> AnalyticsScreen.SimpleScreen(slug, slug)
        }

        // setScreen must run before ScreenShown is built, because the screenName getter reads the
        // holder and the event should carry the newly set screen's name.
        screenHolder.setScreen(analyticsScreen)
        analyticsManager.trackEvent(
            event = ShowcaseEvent.ScreenShown(
                channelId = channelId,
                screenName = screenName
            )
        )
    }

    /**
     * Each click and success callback builds its event with the current screenName and tracks it
     * immediately; none of them change the held screen.
     */
    override fun onChannelReportClick(channelId: String) {
        analyticsManager.trackEvent(
            event = ShowcaseEvent.ChannelReportClick(
                channelId = channelId,
                screenName = screenName
            )
        )
    }

    override fun onChannelSubscribeClick(channelId: String) {
        analyticsManager.trackEvent(
            event = ShowcaseEvent.ChannelSubscribeClick(
                channelId = channelId,
                screenName = screenName
            )
        )
    }

    override fun onChannelSubscribeClickNotAuthorized() {
        analyticsManager.trackEvent(
            event = ShowcaseEvent.ChannelSubscribeClickNotAuthorized(
                screenName = screenName
            )
        )
    }

    override fun onChannelUnsubscribeClick(channelId: String) {
        analyticsManager.trackEvent(
            event = ShowcaseEvent.ChannelUnsubscribeClick(
                channelId = channelId,
                screenName = screenName
            )
        )
    }

    override fun onSuccessChannelSubscribe(channelId: String) {
        analyticsManager.trackEvent(
            event = ShowcaseEvent.SuccessChannelSubscribe(
                channelId = channelId,
                screenName = screenName
            )
        )
    }

    override fun onSuccessChannelUnsubscribe(channelId: String) {
        analyticsManager.trackEvent(
            event = ShowcaseEvent.SuccessChannelUnsubscribe(
                channelId = channelId,
                screenName = screenName
            )
        )
    }

    // Tab titles as shown on the channel screen
    private fun getAnalyticsScreenForChannel(channelId: String?, slug: String, tabName: String) =
        when(tabName) {
            "О канале" -> AnalyticsScreen.Channel.About(channelId)
            "Главная" -> AnalyticsScreen.Channel.Main(channelId)
            "Видео" -> AnalyticsScreen.Channel.Video(channelId)
            "Поиск" -> AnalyticsScreen.ChannelSearchResults(channelId.orEmpty())
            "Плейлисты" -> AnalyticsScreen.Playlists(channelId)
            else -> AnalyticsScreen.SimpleScreen(slug, slug)
        }

    /**
     * Takes the run of digits directly after '/channel/': '/channel/42/about' gives '42', and
     * '/channel/abc' gives an empty string, which then reaches the screen unchanged.
     */
    private fun getChannelId(showcaseUrl: String): String =
        showcaseUrl.substringAfter("/channel/")
            .takeWhile { it.isDigit() }

    /**
     * Uses the same digit extraction after '/video/person/'. The branch in onContentShown
     * guarantees the marker is present, so substringAfter never falls back to the whole URL.
     */
    private fun getUserChannelId(showcaseUrl: String): String =
        showcaseUrl.substringAfter("/video/person/")
            .takeWhile { it.isDigit() }
}
