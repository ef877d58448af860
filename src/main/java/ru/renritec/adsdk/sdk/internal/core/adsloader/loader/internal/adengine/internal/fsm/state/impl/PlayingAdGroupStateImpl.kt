/*
 * Drives playback of one ad group as a state of the ad engine's state machine. activate copies the
 * known VASTs and starts collecting the local FSM bus and the UI input bus. It then asks the
 * Media3 driver to start the group at the first ad break that already has VAST data. From then on,
 * events for ad-break start and end, position, stuck timeouts and VAST arrival decide whether each
 * break is inserted, waited for or skipped, while the tracker, analytics holder and UI bus are
 * kept in step. deactivate tears everything down once, and after that activate only reports the
 * group as finished.
 */
package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.state.impl

import android.app.Application

import androidx.media3.common.AdPlaybackState
import androidx.media3.common.Player

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

import ru.renritec.adsdk.api.ui.model.PlayingAdInfo
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.index.AdBreakIndex
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.index.AdGroupIndex
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.time.Ms
import ru.renritec.adsdk.sdk.internal.common.di.Di
import ru.renritec.adsdk.sdk.internal.common.event.ui.input.PlayerViewCollapsedEvent
import ru.renritec.adsdk.sdk.internal.common.event.ui.input.PlayerViewExpandedEvent
import ru.renritec.adsdk.sdk.internal.common.event.ui.input.UiInputEvent
import ru.renritec.adsdk.sdk.internal.common.event.ui.input.UserAdClickEvent
import ru.renritec.adsdk.sdk.internal.common.event.ui.output.AdStateEvent
import ru.renritec.adsdk.sdk.internal.common.eventbus.EventBusTx
import ru.renritec.adsdk.sdk.internal.common.log.Logger
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.action.FsmAction
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.context.BaseContextDTO
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.adevent.AdBreakEventTrackerImpl
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.browser.BrowserOpener
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.browser.BrowserOpenerImpl
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.event.FsmEvent
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.media3.Media3AdGroupDriver
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.media3.playerstate.event.AdBreakEvent
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.media3.playerstate.event.AdEvent
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.media3.playerstate.event.AdGroupEvent
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.media3.playerstate.event.AdPositionEvent
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.media3.playerstate.event.AdStuckEvent
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.media3.playerstate.internal.AdPositionDataSource
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.media3.playerstate.internal.AdStateDataSource
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.media3.playerstate.internal.AdStuckDataSource
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.vast.event.AdGroupVastHolderVastReceivedEvent
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.state.FsmState
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.event.Media3LoadResultEvent
import ru.renritec.adsdk.sdk.internal.core.advertitem.model.AdvertItemAdBreak
import ru.renritec.adsdk.sdk.internal.core.advertitem.model.AdvertItemAdGroup
import ru.renritec.adsdk.sdk.internal.core.stuff.MediaChooser
import ru.renritec.adsdk.sdk.internal.core.vast.repository.model.Vast

/**
 * The event buses, both collector dispatchers and the media chooser default to Di and
 * Dispatchers.Main.immediate but can be passed in. updateAdPlaybackState receives each
 * AdPlaybackState change the driver makes, and transition is how this state hands control back to
 * the FSM.
 */
@Suppress("LongParameterList")
internal class PlayingAdGroupStateImpl(
    parentLogTag: String,
    application: Application,
    private val videoId: String,
    private val player: Player,
    private val context: BaseContextDTO,
    override val adGroupIndex: AdGroupIndex,
    private val adGroup: AdvertItemAdGroup,
    videoAdPlaybackState: AdPlaybackState,
    updateAdPlaybackState: (AdPlaybackState) -> Unit,
    private val transition: (FsmAction) -> Unit,
    private val uiEventBusTx: EventBusTx<AdStateEvent> = Di.EventBuses.uiEventBus,
    private val uiEventBusRx: Flow<UiInputEvent> = Di.EventBuses.uiEventBus._eventBus.filterIsInstance<UiInputEvent>(),
    private val playerEventsListenDispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
    private val uiEventsListenDispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
    private val mediaFileChooser: MediaChooser = Di.Stuff.mediaChooser,
) : FsmState.PlayingAdGroupState {

    /**
     * Index of the break the player is on. It starts at 0, activate sets it to the first break
     * with VAST data, and every ad-break start event replaces it. Clicks, stuck handling and the
     * UI info all read it.
     */
    private var currentPlayingAdBreakIndex = 0
    /**
     * Set when the stuck detector skipped the current break, so a VAST that arrives late for that
     * break is stored but not inserted. It is cleared when the next break starts.
     */
    private var isCurrentAdBreakStuckSkipped = false
    private val tag = "$parentLogTag(P[$adGroupIndex])"
    /**
     * With a SupervisorJob, a failing collector does not cancel its sibling. deactivate cancels
     * only the children, so the scope itself stays active.
     */
    private val scope = CoroutineScope(SupervisorJob())

    /**
     * Created on first use. deactivate calls resetState, which builds the opener even if no click
     * ever did.
     */
    private val browserOpener: BrowserOpener by lazy {
        BrowserOpenerImpl(application, player)
    }

    /**
     * Holds this group's AdPlaybackState and pushes each change through updateAdPlaybackState.
     * Every launch, insert, skip, load-error and kill request for the group goes through it.
     */
    private val media3Driver = Media3AdGroupDriver(
        tag = tag,
        adsPlaybackState = videoAdPlaybackState,
        adGroupIndex = adGroupIndex,
        adGroup = adGroup,
        adPlaybackStateUpdater = updateAdPlaybackState,
    )

    /**
     * All three data sources publish onto the local bus that activate collects, so their events
     * come back through onLocalEventReceived. This one is configured with a 250 ms position
     * period.
     */
    private val adPositionDataSource = AdPositionDataSource(
        tag = tag,
        player = player,
        stuffEventBusTx = context.localEventBus,
        adPositionPeriod = Ms(250L),
    )
    private val adStateDataSource = AdStateDataSource(
        tag = tag,
        player = player,
        stuffEventBusTx = context.localEventBus,
    )
    /**
     * Started with the break's adTimeout when a break begins or waits for its VAST, and stopped by
     * onAdBreakEnd and deactivate. Its AdStuckEvent is handled below.
     */
    private val adStuckDataSource = AdStuckDataSource(
        tag = tag,
        player = player,
        stuffEventBusTx = context.localEventBus,
    )
    /**
     * Receives start and stop per break with an integer reason code, plus position, click and
     * expand/collapse notifications.
     */
    private val adEventTracker = AdBreakEventTrackerImpl(
        parentLogTag = tag,
        analyticsHolder = context.adGroupAnalyticsHolder,
        player = player,
        application = application,
        eventTracker = Di.Repository.adEventRepository,
        errorTracker = Di.Repository.adErrorRepository,
    )

    /**
     * One slot per ad break, in adBreaksOrdered order. null means no VAST yet; otherwise the slot
     * holds VastData or VastError. activate fills it from the holder, and VAST-received events
     * update it.
     */
    private val vasts = Array<Vast?>(adGroup.adBreaksOrdered.size) { null }
    /**
     * The first deactivate clears this flag. It makes a repeated deactivate do nothing and turns
     * any later activate into an immediate AdGroupFinished.
     */
    private var isShouldBeActivated = true

    /**
     * Registers this state's tag with the shared context before anything else runs.
     */
    init {
        context.attachCurrentState(tag)
    }

    override fun activate() {
        Logger.d(tag) { "isShouldBeActivated = $isShouldBeActivated" }
        if (!isShouldBeActivated) {
            transition.invoke(FsmAction.AdGroupFinished(adGroupIndex = adGroupIndex))
            return
        }
        // Requires the holder's list to have at least as many entries as there are ad breaks;
        // otherwise arraycopy throws.
        System.arraycopy(
            context.adGroupVastHolder.getVasts().toTypedArray(),
            0,
            vasts, 0,
            adGroup.adBreaksOrdered.size,
        )
        // Both collectors start before the data sources and the driver, so no event those produce
        // is missed.
        scope.launch(playerEventsListenDispatcher) {
            context.localEventBus._eventBus
                .filterIsInstance<FsmEvent>()
                .collect { event ->
                    onLocalEventReceived(event)
                }
        }
        scope.launch(uiEventsListenDispatcher) {
            uiEventBusRx.collect { event ->
                onUiEventReceived(event)
            }
        }
        adStateDataSource.launch()
        context.unFreeze()
        // The first VastData wins. For holder slots [null, VastData, null], break 1 becomes
        // current and the group launches there. If no slot has data, nothing is launched here.
        for (i in vasts.indices) {
            val vast = vasts[i]
            if (vast is Vast.VastData) {
                currentPlayingAdBreakIndex = i
                val mediaSrc = mediaFileChooser.chooseMediaFileUrl(vast.mediaFiles)
                media3Driver.launchAdGroupNow(adBreakIndex = AdBreakIndex(i), mediaSrc = mediaSrc)
                return
            }
        }
    }

    /**
     * Result codes: 0 only logs, and 1 treats the break as failed.
     */
    override fun onMedia3LoadResultEventReceived(event: Media3LoadResultEvent) {
        when (event.result) {
            // успешно загружен
            0 -> {
                val adBreakIndexStr = event.adBreakIndex.toString()
                Logger.d(tag) { "adBreak[$adBreakIndexStr] успешно загружен в плеер" }
            }
            // ошибка загрузки
            1 -> {
                val adBreakIndexStr = event.adBreakIndex.toString()
                Logger.d(tag) { "adBreak[$adBreakIndexStr] не загружен в плеер: ${event.exception}" }
                // On a failed load, tracking stops with reason code 2, the break's timers and UI
                // are cleared, it is counted as skipped, and the driver is told about the load
                // error.
                adEventTracker.stopTracking(2)
                onAdBreakEnd()
                context.adGroupAnalyticsHolder.onAdBreakSkipped(event.adBreakIndex)
                media3Driver.adBreakLoadError(event.adBreakIndex)
            }
        }
    }

    /**
     * Collectors are cancelled before the sources, driver, tracker, browser and context are torn
     * down. The UI is told to hide first.
     */
    override fun deactivate() {
        Logger.d(tag) { "deactivate" }
        if (!isShouldBeActivated) {
            //уже было
            return
        }
        hideAdUi()
        isShouldBeActivated = false
        scope.coroutineContext.cancelChildren()
        adStateDataSource.kill()
        adStuckDataSource.stop()
        adPositionDataSource.kill()
        media3Driver.killAdGroupNow()
        adEventTracker.stopTracking(reason = 4)
        browserOpener.resetState()
        context.kill()
    }

    override fun toString(): String = "(PlayingAdGroupState[${adGroupIndex}])"

    private fun onLocalEventReceived(e: FsmEvent) {
        when (e) {
            is AdGroupVastHolderVastReceivedEvent -> {
                // The VAST is always stored. It is acted on only when it belongs to the break
                // currently waited on and that break was not already skipped as stuck. For
                // example, a VAST for break 2 while break 1 plays is only kept for when break 2
                // starts.
                vasts[e.adBreakIndex.value] = e.vast
                if (currentPlayingAdBreakIndex == e.adBreakIndex.value && !isCurrentAdBreakStuckSkipped) {
                    Logger.d(tag) { "пришел ожидаемый васт adBreak[$currentPlayingAdBreakIndex]" }
                    when (e.vast) {
                        is Vast.VastData -> {
                            // The stuck detector started at break start stays running, so it still
                            // guards the inserted media until onAdBreakEnd.
                            showAdUi(e.vast)
                            adEventTracker.startTracking(e.adBreakIndex, e.vast.trackingEvents, e.vast.errorUrls)
                            adPositionDataSource.start()
                            val mediaSrc = mediaFileChooser.chooseMediaFileUrl(e.vast.mediaFiles)
                            media3Driver.insertAdBreakNow(adBreakIndex = e.adBreakIndex, mediaSrc = mediaSrc)
                        }
                        else -> {
                            // Any non-data VAST for the waited break is counted as skipped and the
                            // driver moves past it.
                            context.adGroupAnalyticsHolder.onAdBreakSkipped(e.adBreakIndex)
                            onAdBreakEnd()
                            media3Driver.skipAdBreakNow(adBreakIndex = e.adBreakIndex)
                        }
                    }
                }
            }

            is AdEvent -> when (e) {
                is AdBreakEvent -> when (e.action) {
                    // адбрейк начался
                    0 -> {
                        val adBreakIndexStr = e.adBreakIndex.toString()
                        Logger.d(tag) { "начался adBreak[$adBreakIndexStr]" }
                        // A new break resets the stuck flag so that a VAST arriving late for it is
                        // honoured again.
                        currentPlayingAdBreakIndex = e.adBreakIndex.value
                        isCurrentAdBreakStuckSkipped = false
                        // There are three cases: an error VAST is skipped at once, a VAST with
                        // data is inserted, and a missing VAST makes the state wait.
                        when (val vast = vasts[currentPlayingAdBreakIndex]) {
                            is Vast.VastError -> {
                                Logger.d(tag) { "adBreak[$adBreakIndexStr] загружен с ошибкой, скипаю" }
                                context.adGroupAnalyticsHolder.onAdBreakSkipped(e.adBreakIndex)
                                onAdBreakEnd()
                                media3Driver.skipAdBreakNow(adBreakIndex = e.adBreakIndex)
                            }

                            is Vast.VastData -> {
                                Logger.d(tag) { "adBreak[$adBreakIndexStr] в наличии, загружаю в плеер" }
                                // Entries of adBreaksOrdered are cast to AdvertItemAdBreak here,
                                // and any other entry type throws ClassCastException.
                                adStuckDataSource.start(
                                    adTimeout = (adGroup.adBreaksOrdered[currentPlayingAdBreakIndex] as AdvertItemAdBreak).adTimeout
                                )
                                showAdUi(vast)
                                adEventTracker.startTracking(e.adBreakIndex, vast.trackingEvents, vast.errorUrls)
                                adPositionDataSource.start()
                                val mediaSrc = mediaFileChooser.chooseMediaFileUrl(vast.mediaFiles)
                                media3Driver.insertAdBreakNow(adBreakIndex = e.adBreakIndex, mediaSrc = mediaSrc)
                            }

                            else -> {
                                Logger.d(tag) { "adBreak[$adBreakIndexStr] еще не загружен, ожидаю" }
                                // While waiting, only the stuck detector runs. If the VAST arrives
                                // first, the VAST-received branch inserts it; if the timeout comes
                                // first, AdStuckEvent skips the break.
                                adStuckDataSource.start(
                                    adTimeout = (adGroup.adBreaksOrdered[currentPlayingAdBreakIndex] as AdvertItemAdBreak).adTimeout
                                )
                                hideAdUi()
                            }
                        }
                    }

                    // адбрейк закончился
                    1 -> {
                        val adBreakIndexStr = e.adBreakIndex.toString()
                        val isInterrupted = e.isInterrupted
                        Logger.d(tag) { "закончился adBreak[$adBreakIndexStr] (isInterrupted = $isInterrupted)" }
                        // An interrupted break stops tracking with code 4 and is counted as
                        // skipped. A completed one stops with code 0 and is not counted as
                        // skipped.
                        if (e.isInterrupted) {
                            adEventTracker.stopTracking(4)
                            context.adGroupAnalyticsHolder.onAdBreakSkipped(e.adBreakIndex)
                        } else {
                            adEventTracker.stopTracking(0)
                        }
                        // Every ending, interrupted or not, marks the break played in the driver
                        // and resets the browser opener before the shared cleanup.
                        media3Driver.adBreakPlayed(e.adBreakIndex)
                        browserOpener.resetState()
                        onAdBreakEnd()
                    }
                }

                is AdGroupEvent -> when (e.action) {
                    // группа закончилась
                    1 -> {
                        // Only action 1 of AdGroupEvent is handled. It hides the UI and hands
                        // control to the FSM.
                        Logger.d(tag) { "закончилась adGroup" }
                        hideAdUi()
                        transition(FsmAction.AdGroupFinished(adGroupIndex))
                    }
                }

                is AdPositionEvent -> {
                    Logger.d(tag) { "adPosition ${e.position} / ${e.duration}" }
                    // The driver stores the latest position, and the tracker gets both position
                    // and duration.
                    media3Driver.rememberAdPosition(e.position)
                    adEventTracker.onAdPositionChanged(e.position, e.duration)
                }

                is AdStuckEvent -> {
                    // Tracking stops with code 3. The flag set here stops a late VAST for this
                    // break from being inserted by the VAST-received branch.
                    Logger.d(tag) { "adBreak[$currentPlayingAdBreakIndex] завис, переключаюсь дальше" }
                    adEventTracker.stopTracking(3)
                    isCurrentAdBreakStuckSkipped = true
                    context.adGroupAnalyticsHolder.onAdBreakSkipped(AdBreakIndex(currentPlayingAdBreakIndex))
                    onAdBreakEnd()
                    media3Driver.skipAdBreakNow(adBreakIndex = AdBreakIndex(currentPlayingAdBreakIndex))
                }
            }

            else -> Unit
        }
    }

    /**
     * Expand and collapse events go straight to the tracker, and clicks are checked against the
     * current break's VAST.
     */
    private fun onUiEventReceived(event: UiInputEvent) {
        when (event) {
            is UserAdClickEvent -> {
                // A click opens the browser only when the current slot holds VastData with a
                // ctaUrl. The event's own url is passed along as the second argument.
                when (val currentVast = vasts[currentPlayingAdBreakIndex]) {
                    is Vast.VastData -> {
                        val ctaUrl = currentVast.ctaUrl
                        if (ctaUrl != null) {
                            adEventTracker.onAdClicked()
                            browserOpener.openBrowser(ctaUrl, event.url)
                        } else {
                            Logger.d(tag) { "cta клик на адбрейке, но в вастике нет ссылки" }
                        }
                    }

                    else -> {
                        Logger.d(tag) { "cta клик на адбрейке, но он не играет" }
                    }
                }
            }

            is PlayerViewExpandedEvent -> adEventTracker.onPlayerExpanded()

            is PlayerViewCollapsedEvent -> adEventTracker.onPlayerCollapsed()
        }
    }

    /**
     * Shared cleanup for every way a break ends, whether played, failed to load, error VAST or
     * stuck. It stops both per-break timers and hides the ad UI.
     */
    private fun onAdBreakEnd() {
        adStuckDataSource.stop()
        adPositionDataSource.stop()
        hideAdUi()
    }

    /**
     * Publishes an AdStateEvent carrying the info for the shown ad, or null to hide it.
     */
    private fun showAdUi(vast: Vast.VastData) = emitOutside(vast.buildUiInfo())

    private fun hideAdUi() = emitOutside(null)

    private fun emitOutside(info: PlayingAdInfo?) = uiEventBusTx.emit(AdStateEvent(info))

    /**
     * Reads currentPlayingAdBreakIndex at call time, so it must be set first, and both call sites
     * do this. The title falls back to a fixed label, the CTA text reuses the title with its own
     * fallback, and CtaInfo exists only when ctaUrl is present.
     */
    private fun Vast.VastData.buildUiInfo() = PlayingAdInfo(
        videoId = videoId,
        adGroupIndex = adGroupIndex,
        adBreakIndex = currentPlayingAdBreakIndex,
        totalAdBreaks = adGroup.adBreaksOrdered.size,
        title = title ?: "Реклама",
        ctaInfo = ctaUrl?.let { PlayingAdInfo.CtaInfo(ctaText = title ?: "Перейти", ctaUrl = it) },
        advertiser = advertiserInfo?.run {
            PlayingAdInfo.AdvertiserInfo(
                title = generalInfo,
                erid = erid,
            )
        },
        duration = duration,
        skipOffset = skipOffset?.value,
    )
}
