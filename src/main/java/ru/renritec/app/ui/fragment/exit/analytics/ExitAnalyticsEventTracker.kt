/*
 * Sends the exit screen's analytics through AnalyticsProvider: a screen show, the current screen
 * set to the exit screen, leave and stay clicks, and a play click on a video from the exit
 * screen's list. Each method makes one provider call and keeps no state, so the caller decides
 * when each one fires.
 */
package ru.renritec.app.ui.fragment.exit.analytics

import ru.renritec.analytics.old.core.model.actions.AnalyticsActions
import ru.renritec.analytics.old.core.model.keys.AnalyticsKeys
import ru.renritec.app.manager.analytics.AnalyticsProvider
import ru.renritec.app.manager.analytics.AnalyticsScreen
import ru.renritec.app.manager.analytics.AnalyticsScreenParams
import ru.renritec.app.manager.analytics.models.TvAnalyticsEventsEnum
import ru.renritec.rutubeapi.network.rtvideo.RtVideo

class ExitAnalyticsEventTracker(
    private val analyticsProvider: AnalyticsProvider
) {
    fun sendScreenShowAnalyticsEvent() {
        analyticsProvider.sendEvent(
            TvAnalyticsEventsEnum.SCREEN_SHOW,
            params = mapOf(AnalyticsKeys.ACTION to AnalyticsActions.SHOW)
        )
    }

    fun sendLeaveButtonClickEvent() {
        analyticsProvider.sendEvent(
            TvAnalyticsEventsEnum.LEAVE_APP,
            params = mapOf(AnalyticsKeys.ACTION to AnalyticsActions.LEAVE)
        )
    }

    fun sendSetCurrentScreenAnalyticsEvent() {
        analyticsProvider.setCurrentScreen(AnalyticsScreen(AnalyticsScreenParams.EXIT))
    }

    /**
     * Uses the same LEAVE_APP event as the leave click. Only the ACTION value STAY tells the two
     * apart.
     */
    fun sendStayButtonClickEvent() {
        analyticsProvider.sendEvent(
            TvAnalyticsEventsEnum.LEAVE_APP,
            params = mapOf(AnalyticsKeys.ACTION to AnalyticsActions.STAY)
        )
    }

    /**
     * LIST_POSITION is the video's index in playlist, found by equality. It is null when playlist
     * is null and -1 when the video is not in it. For a list of three with the video second, it is
     * 1.
     */
    fun sendPlayVideoEvent(video: RtVideo, playlist: List<RtVideo>?) {
        analyticsProvider.sendEvent(
            TvAnalyticsEventsEnum.PLAY_VIDEO,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.CLICK,
                AnalyticsKeys.VIDEO_ID to video.videoHash,
                AnalyticsKeys.LIST_NAME to LIST_NAME,
                AnalyticsKeys.LIST_POSITION to playlist?.indexOf(video)
            )
        )
    }

    companion object {
        private const val LIST_NAME = "Забыли посмотреть"
    }
}
