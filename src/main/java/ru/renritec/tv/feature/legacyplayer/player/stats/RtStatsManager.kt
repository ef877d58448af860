/*
 * Turns player lifecycle callbacks into statistics pixels and analytics events. The stat
 * definitions come from the options response. onTrackinfoOptionsFinish loads the stat list and
 * precomputes a per-second schedule from it, then starts the interval subscriptions. Later
 * playback, viewport, pause and ad callbacks look up matching stats by event name and send them
 * through the network executor (URL-template stats) or the analytics sender (API stats). Progress
 * is tracked in whole seconds, and only while playing do distinct seconds drive the interval
 * subjects and the periodic views-history and yast pixels. onStopCurrentVideo disposes the
 * subscriptions and clears the loaded stats and schedule, so the next video starts from an empty
 * state.
 */
package ru.renritec.tv.feature.legacyplayer.player.stats

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.log.events.player.RtLogViewportModeEvent.RtLogViewportMode
import ru.renritec.rutubeapi.network.request.options.RtOptionsResponse
import ru.renritec.rutubeapi.network.request.options.stat.BaseRtOptionsStat
import ru.renritec.rutubeapi.network.request.options.stat.RtOptionsApiStat
import ru.renritec.rutubeapi.network.request.options.stat.RtOptionsStat
import ru.renritec.rutubeapi.network.request.trackinfo.RtPlayTrackinfoResponse
import ru.renritec.rutubeapi.network.vast.PixelRequest
import ru.renritec.tv.feature.legacyplayer.model.RtVideoInfo
import ru.renritec.tv.feature.legacyplayer.model.VideoPlaybackInfo
import ru.renritec.tv.feature.legacyplayer.player.AdvertData
import ru.renritec.tv.feature.legacyplayer.player.controller.IPlayerEmptyListener
import ru.renritec.tv.feature.legacyplayer.player.controller.helper.IParametrizedTemplateFiller

/**
 * The analytics sender may be null, in which case API-type stats are dropped while URL-template
 * pixels are still sent.
 */
class RtStatsManager(
    private val networkExecutor: RtNetworkExecutor,
    private val playerStatsAnalyticsSender: IPlayerStatsAnalyticsSender?
) : IPlayerEmptyListener() {
    /**
     * Without a handler no URL-template pixel is sent, and API stat bodies cannot be filled, so
     * those events are skipped as well.
     */
    private var urlTemplateHandler: IParametrizedTemplateFiller? = null

    /**
     * Whole seconds, truncated from the trackinfo duration; stays 0 when the duration is missing,
     * which disables schedule building.
     */
    private var videoDurationSecs = 0

    /**
     * Maps a playback second to the stats due at that second; each ScheduleItem is marked called
     * so a revisited second does not resend it.
     */
    private val schedule = HashMap<Int, MutableList<ScheduleItem>>()

    /**
     * Null until the first viewport callback, so the first change never counts as entering or
     * leaving fullscreen.
     */
    private var lastViewport: RtLogViewportMode? = null

    /**
     * Accumulates across option loads and is emptied only in onStopCurrentVideo.
     */
    private val stats = mutableListOf<BaseRtOptionsStat>()
    private var viewsHistory: String? = null
    private var yast: String? = null
    private var yastLiveOnline: String? = null

    /**
     * Counts progress-second ticks since the last views-history send.
     */
    private var secondsGoneForYast = 0
    private var yastCalled = false
    /**
     * Counts ticks since the last yastLiveOnline send; 0 means send on the next tick.
     */
    private var secondsGoneForYastOnline = 0

    /**
     * Starts at -1 so that second 0 of the first progress update still counts as a change.
     */
    private var lastProgressSecond = -1

    /**
     * Each heartbeat or watch-time stat with a valid delay gets one disposable here, which
     * stopIntervals disposes.
     */
    private val heartbeatsSubscription = arrayListOf<Disposable>()
    private val watchTimeSubscription = arrayListOf<Disposable>()
    /**
     * Both subjects receive a value once per new progress second while playWhenReady is true.
     */
    private val hearteatSubject = PublishSubject.create<Int>()
    private val watchTimeSubject = PublishSubject.create<Int>()

    fun setUrlTemplateHandler(urlTemplateHandler: IParametrizedTemplateFiller?) {
        this.urlTemplateHandler = urlTemplateHandler
    }

    /**
     * Several stats may share one second; computeIfAbsent creates the list on first use.
     */
    fun putItem(schedulePosition: Int, scheduleItem: ScheduleItem) {
        val itemList = schedule.computeIfAbsent(schedulePosition) { mutableListOf() }
        itemList.add(scheduleItem)
    }

    /**
     * Sends every loaded stat whose name equals the event's name and passes isCallAllowed,
     * recording the current second as its last call.
     */
    fun onEventType(type: StatsEvent) {
        stats.filter { event ->
            event.name == type.eventName &&
                    isCallAllowed(event, type)
        }.forEach {
            // set already called property
            it.onCalled(lastProgressSecond)
            sendOptionStatAnalytics(it)
        }
    }

    /**
     * All three checks must pass; the start and delay checks apply only when the event type says
     * the start delay matters. Example: start 10, delay 5, last call at second 12 means the next
     * call is allowed from second 17.
     */
    private fun isCallAllowed(event: BaseRtOptionsStat, type: StatsEvent): Boolean {
        val countAllowed = when (type.countMode) {
            CountMode.SINGLE_CALL -> event.calledCount == 0
            // A missing count becomes 0, which never allows a call in this mode.
            CountMode.EXACTLY -> event.calledCount < event.count ?: 0
            // A count of 0 means unlimited calls.
            CountMode.EXACTLY_OR_INDEFINITE -> event.count == 0 || event.calledCount < event.count ?: 0
        }

        val canCall = if (type.startDelayMatters) {
            val eventStart = event.start?.toInt() ?: 0
            lastProgressSecond >= eventStart
        } else true

        val delayAllowed = if (type.startDelayMatters) {
            val eventDelay = event.delay?.toInt() ?: 0
            lastProgressSecond >= event.lastCalledSecond + eventDelay
        } else true

        return canCall && delayAllowed && countAllowed
    }

    /**
     * Returns null when the body is null or no handler is set.
     */
    private fun fillPixelTemplateBody(body: String?): String? {
        return body?.let { urlTemplateHandler?.fillParameters(it) }
    }

    /**
     * Stats that are neither subtype are ignored; extra params are passed only to URL-template
     * stats.
     */
    private fun sendOptionStatAnalytics(optionsStat: BaseRtOptionsStat, additionalParams: HashMap<String, String>? = null) {
       when (optionsStat) {
           is RtOptionsStat -> {
               sendLegacyOptionStatAnalytics(
                   optionsStat.urlTemplate,
                   optionsStat.method,
                   optionsStat.body,
                   additionalParams
               )
           }
           is RtOptionsApiStat -> {
               sendOptionsStatToYandexMetrica(optionsStat)
           }
       }
    }

    /**
     * The filled URL may come back null, and then no request is made; the body is filled without
     * the extra params.
     */
    private fun sendLegacyOptionStatAnalytics(
        url: String?,
        method: String?,
        body: String?,
        additionalParams: HashMap<String, String>? = null
    ) {
        val urlTemplateLocal = urlTemplateHandler
        if (urlTemplateLocal != null && url != null) {
            val pixelUrl = urlTemplateLocal.fillParameters(url, additionalParams)
            pixelUrl?.let {
                PixelRequest(
                    url = it,
                    method = method,
                    body = fillPixelTemplateBody(body)
                ).let {
                    networkExecutor.execute(it)
                }
            }
        }
    }

    /**
     * Skips silently when the name, the body or the sender is missing.
     */
    private fun sendOptionsStatToYandexMetrica(optionsStat: RtOptionsApiStat) {
        val eventName = optionsStat.publicName
        val body = optionsStat.body
        val analyticsSender = playerStatsAnalyticsSender
        if (eventName != null && body != null && analyticsSender != null) {
            val filledBody = fillPixelTemplateBody(body)
            // Invalid JSON, or a body that parses to null, ends the call without sending anything.
            val parameters: Map<String, Any> = try {
                Gson().fromJson<Map<String, Any>?>(
                    filledBody ?: return,
                    object : TypeToken<Map<String, Any>>() {}.type
                )
            } catch (e: JsonParseException) {
                null
            } ?: return

            // Values are stringified, so a JSON number parsed by Gson's default map handling, like
            // 1, arrives as "1.0".
            analyticsSender.sendEvent(eventName, null, parameters.mapValues { it.value.toString() })
        }
    }

    /**
     * Called once per new progress second while playing. yast is sent once until the video ends or
     * stops.
     */
    private fun callViewsHistoryNextSecond() {
        if (!yastCalled) {
            yastCalled = true
            sendLegacyOptionStatAnalytics(yast, METHOD_GET, null)
        }

        // Sends on the first tick, then every 300 ticks: the counter is reset to 0 and then
        // incremented to 1, so it reaches 300 again after 300 more ticks.
        if (secondsGoneForYastOnline >= 300 || secondsGoneForYastOnline == 0) {
            secondsGoneForYastOnline = 0
            sendLegacyOptionStatAnalytics(yastLiveOnline, METHOD_GET, null)
        }
        // The views-history counter is checked before it is incremented, so the first send happens
        // on tick 11 and later ones every 10 ticks.
        secondsGoneForYastOnline++

        if (secondsGoneForYast >= 10) {
            secondsGoneForYast = 0
            sendLegacyOptionStatAnalytics(viewsHistory, METHOD_GET, null)
        }
        secondsGoneForYast++
    }

    /**
     * Runs once the options are loaded; the subscriptions only fire when progress seconds are
     * pushed into the subjects.
     */
    private fun startIntervals() {
        startInterval(StatsEvent.HEARTBEAT.eventName, hearteatSubject, heartbeatsSubscription)
        startInterval(StatsEvent.WATCH_TIME.eventName, watchTimeSubject, watchTimeSubscription)
    }

    /**
     * Counts subject emissions, not playback positions. With delay 30 a stat fires on emissions 0,
     * 30, 60 and so on, and a positive count caps the number of sends through take.
     */
    private fun startInterval(
        eventName: String,
        intervalSubject: PublishSubject<Int>,
        intervalSubscription: ArrayList<Disposable>
    ) {
        val subscriptions = stats
            .filter { it.name == eventName }
            .mapNotNull { stat ->
                val delay = stat.delay ?: return@mapNotNull null
                // Stats with no delay, or a delay below 1, get no subscription, which also avoids
                // a modulo by zero.
                if (delay < 1) return@mapNotNull null

                // One counter per stat, so stats with different delays tick independently.
                val counter = AtomicInteger()
                var observable = intervalSubject
                    .map { counter.getAndIncrement() }
                    .filter { second ->
                        second.rem(delay.toInt()) == 0
                    }

                stat.count?.takeIf { it > 0 }?.let {
                    observable = observable.take(it.toLong())
                }

                // Sends bypass isCallAllowed and do not update the stat's called state.
                return@mapNotNull observable.subscribe {
                    sendOptionStatAnalytics(stat)
                }
            }
        intervalSubscription.addAll(subscriptions)
    }

    /**
     * Clearing the lists after disposal keeps a later startIntervals from disposing stale
     * subscriptions twice.
     */
    private fun stopIntervals() {
        heartbeatsSubscription.filter { !it.isDisposed }.forEach { it.dispose() }
        heartbeatsSubscription.clear()
        watchTimeSubscription.filter { !it.isDisposed }.forEach { it.dispose() }
        watchTimeSubscription.clear()
    }

    /**
     * Does nothing unless both responses exist and report success.
     */
    override fun onTrackinfoOptionsFinish(
        optionsResponse: RtOptionsResponse?,
        trackinfoResponse: RtPlayTrackinfoResponse?
    ) {
        if (trackinfoResponse != null && trackinfoResponse.isSuccess &&
            optionsResponse != null && optionsResponse.isSuccess
        ) {
            val durationMs = trackinfoResponse.duration?.toInt() ?: 0
            videoDurationSecs = durationMs / 1000

            // URL-template stats without a name or template are dropped.
            optionsResponse.stat?.let { stats ->
                this.stats.addAll(stats.filter { it.name != null && it.urlTemplate != null })
            }

            optionsResponse.statApi?.let { stats ->
                this.stats.addAll(stats.map { RtOptionsApiStat.convertFromDto(it) })
            }

            viewsHistory = optionsResponse.viewsHistory
            yast = optionsResponse.yast
            yastLiveOnline = optionsResponse.yastLiveOnline

            // With an unknown duration no schedule is built.
            if (videoDurationSecs != 0) {
                stats.filter {
                    it.name == StatsEvent.STAT_EVENT.eventName &&
                            it.start != null &&
                            it.delay ?: 0F >= 1 &&
                            it.count != null
                }.forEach { stats ->
                    val statsEndPosition = when (stats.count) {
                        // A count of 0 repeats until the end of the video.
                        0 -> videoDurationSecs + 1 // зацикливаем
                        else -> min(
                            videoDurationSecs,
                            stats.start!!.toInt() + stats.delay!!.toInt() * stats.count!!
                        )
                    }

                    // Example: start 10, delay 5, count 3 and a 100-second video give end min(100,
                    // 25) = 25, so positions 10, 15 and 20 are scheduled.
                    for (i in stats.start!!.toInt() until statsEndPosition step stats.delay!!.toInt()) {
                        putItem(i, ScheduleItem(stats))
                    }
                }
            }

            // STAT_LOAD is sent before the interval subscriptions are started.
            onEventType(StatsEvent.STAT_LOAD)
            startIntervals()
        }
    }

    /**
     * Forwards to the parent first, then offers the start event, which isCallAllowed may reject.
     */
    override fun onTimelineChanged(duration: Long, bitrate: Int, bitrates: List<Int>?, edge: String, dive: String) {
        super.onTimelineChanged(duration, bitrate, bitrates, edge, dive)
        onEventType(StatsEvent.STAT_START)
    }

    /**
     * Only transitions between DEFAULT and FULLSCREEN produce events; any mode is still stored as
     * the last one.
     */
    override fun onViewportChanged(mode: RtLogViewportMode) {
        if (lastViewport == RtLogViewportMode.DEFAULT && mode == RtLogViewportMode.FULLSCREEN) {
            onEventType(StatsEvent.STAT_FULLSCREEN)
        }
        if (lastViewport == RtLogViewportMode.FULLSCREEN && mode == RtLogViewportMode.DEFAULT) {
            onEventType(StatsEvent.STAT_EXIT_FULLSCREEN)
        }
        lastViewport = mode
    }

    /**
     * Updates within the same second are ignored. A seek also counts as a change, even backwards.
     */
    override fun onProgressChanged(playbackInfo: VideoPlaybackInfo) {
        val progressSec = (playbackInfo.positionMs / 1000).toInt()
        if (progressSec != lastProgressSecond) {
            lastProgressSecond = progressSec
            onProgressSecondChanged(progressSec, playbackInfo.playWhenReady)
        }
    }

    /**
     * Scheduled and quartile stats run even while paused; only the interval and views-history
     * ticks need playWhenReady.
     */
    private fun onProgressSecondChanged(progressSec: Int, playWhenReady: Boolean) {
        if (playWhenReady) {
            callViewsHistoryNextSecond()
            hearteatSubject.onNext(progressSec)
            watchTimeSubject.onNext(progressSec)
        }

        // Filtering on isCalled means each scheduled item fires at most once per load, even after
        // seeking back.
        schedule[progressSec]?.filter {
            it.isCalled == false
        }?.forEach {
            it.isCalled = true
            sendOptionStatAnalytics(it.stat)
        }

        // The first matching branch wins, so boundary seconds go to the earlier quartile. Example:
        // for 100 seconds, 25..50 is the first quartile, 51..75 middle and 76..100 the third. With
        // duration 0, second 0 matches the first quartile.
        when (progressSec) {
            in (videoDurationSecs / 4..videoDurationSecs / 2) -> {
                onEventType(StatsEvent.STAT_FIRST_QUARTILE)
            }
            in (videoDurationSecs / 2..videoDurationSecs * 3 / 4) -> {
                onEventType(StatsEvent.STAT_MIDDLE)
            }
            in (videoDurationSecs * 3 / 4..videoDurationSecs) -> {
                onEventType(StatsEvent.STAT_THIRD_QUARTILE)
            }
        }
    }

    /**
     * Pausing or resuming by the user maps to the pause or resume stats.
     */
    override fun onPlayButtonClick(pausedByUser: Boolean, currentPlayInfo: VideoPlaybackInfo?) {
        onEventType(if (pausedByUser) StatsEvent.STAT_PAUSE else StatsEvent.STAT_RESUME)
    }

    /**
     * Visibility changes are ignored while the user has paused, so they cannot resume a
     * user-paused video's stats.
     */
    override fun onPlayerVisibilityChanged(isVisible: Boolean, isPausedByUser: Boolean) {
        if (!isPausedByUser) {
            onEventType(if (isVisible) StatsEvent.STAT_RESUME else StatsEvent.STAT_PAUSE)
        }
    }

    /**
     * Resetting the flag lets yast be sent again if playback restarts.
     */
    override fun onPlayerStateEnded(currentPosition: Long, videoDurationMillis: Long) {
        onEventType(StatsEvent.STAT_END)
        yastCalled = false
    }

    override fun onStopCurrentVideo(playerPosition: VideoPlaybackInfo, videoInfo: RtVideoInfo?) {
        onStopCurrentVideo()
    }

    /**
     * lastProgressSecond, duration and lastViewport are left as they are; only the stats,
     * schedule, intervals and views-history counters are reset.
     */
    private fun onStopCurrentVideo() {
        stopIntervals()
        stats.clear()
        schedule.clear()
        secondsGoneForYast = 0
        secondsGoneForYastOnline = 0
        yastCalled = false
    }

    /**
     * Every AD_SEND stat is sent on each prepared ad, with no count or delay check, carrying the
     * ad's page id as an extra template parameter.
     */
    override fun onAdPrepared(advertData: AdvertData) {
        stats
            .filter {
                it.name == StatsEvent.AD_SEND.eventName
            }
            .forEach {
                val additionalParams = hashMapOf(
                    ADS_OWNER_ID to advertData.adSdkPageId
                )
                sendOptionStatAnalytics(it, additionalParams)
            }
    }

    /**
     * Same as onAdPrepared but for AD_START stats when the ad begins.
     */
    override fun onAdStarted(advertData: AdvertData) {
        stats
            .filter {
                it.name == StatsEvent.AD_START.eventName
            }
            .forEach {
                val additionalParams = hashMapOf(
                    ADS_OWNER_ID to advertData.adSdkPageId
                )
                sendOptionStatAnalytics(it, additionalParams)
            }
    }

    /**
     * The ads-owner key is the parameter name given to the template filler for ad stats.
     */
    companion object {
        private const val METHOD_GET = "GET"

        private const val ADS_OWNER_ID = "ads_owner_id"
    }
}
