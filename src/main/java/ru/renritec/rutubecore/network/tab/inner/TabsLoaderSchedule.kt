/*
 * Loads a live broadcast schedule and turns it into one tab per local calendar day, each tab
 * paired with a ScheduleDailyDummyTabLoader that gets the day index and a reference back to this
 * loader. load either requests the schedule over the network or, when the URL is unchanged and
 * tabs are cached, regroups the kept items without building new tabs. handleTabs parses on
 * Dispatchers.Default under a lock on treeOfScheds. It fills treeOfScheds with the raw items and
 * map with feed items keyed by day index. Results reach the listener through the main-thread
 * scope, and setScheduleUrl decides before load whether the cache is reused or dropped.
 */
package ru.renritec.rutubecore.network.tab.inner

import android.content.Context
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.AbstractRequestListener
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedResponse
import ru.renritec.rutubeapi.network.request.schedule.RtScheduleRequest
import ru.renritec.rutubeapi.network.request.schedule.RtScheduleResponse
import ru.renritec.rutubeapi.network.request.schedule.ScheduleItem
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.feeditems.LiveScheduleFeedItem
import ru.renritec.rutubecore.model.tab.Tab
import ru.renritec.rutubecore.network.tab.first.TabsLoaderBase
import ru.renritec.rutubecore.network.tab.main.ITabLoader
import ru.renritec.rutubecore.network.tab.main.ScheduleDailyDummyTabLoader
import ru.renritec.rutubecore.utils.TimeFormatParams
import ru.renritec.rutubecore.utils.formatTimeStampToParts
import ru.renritec.rutubecore.utils.timeRangeToPercentage
import ru.renritec.rutubecore.utils.getTimeZoneDeltaInMs

class TabsLoaderSchedule(
    private val context: Context,
    url: String,
    networkExecutor: RtNetworkExecutor,
    networkClient: NetworkClient,
    auth: AuthorizationManager
) : TabsLoaderBase(url, networkExecutor, networkClient, auth) {

    /**
     * When set, it is sent in the schedule request in place of the freshly generated sessionId.
     */
    private var externalSessionId: String? = null
    private val TAG by lazy { TabsLoaderSchedule::class.java.simpleName }

    /**
     * Feed items grouped by local day index, each list and the key order ascending by start time;
     * every handleTabs call rebuilds it, and getScheduleMap returns it.
     */
    val map = linkedMapOf<Long, MutableList<LiveScheduleFeedItem>>()
    private var scheduleUrl = url
    /**
     * Equals scheduleUrl only after setScheduleUrl is called again with the unchanged URL, which
     * is what lets load take the cached branch.
     */
    private var scheduleUrlPrev = ""
    private var scheduleTitle = ""
    /**
     * Raw items of the last parse, also used as the lock around handleTabs; being a sorted set,
     * ScheduleItem must be comparable and items that compare equal are stored once.
     */
    val treeOfScheds = sortedSetOf<ScheduleItem>()
    /**
     * Local day index from the last handleTabs call, -1 until the first one.
     */
    private val currentTabId = AtomicLong(-1L)

    /**
     * SupervisorJob keeps one failed parse from cancelling the scope, and Main.immediate delivers
     * tabs to the listener on the main thread.
     */
    val tabLoaderScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    fun prepareExternalSession(externalSessionId: String?) {
        this.externalSessionId = externalSessionId
    }

    override fun load(listener: (List<Tab>?, RtFeedResponse?) -> Unit) {
        stopLoading()
        sessionId = UUID.randomUUID().toString()
        val areScheduleURLEquals = scheduleUrl == scheduleUrlPrev
        if (areScheduleURLEquals && loadedTabs != null) {
            tabLoaderScope.launch {
                val tabs = withContext(Dispatchers.Default) {
                    synchronized(treeOfScheds) {
                        // A copy is passed because handleTabs clears treeOfScheds before refilling
                        // it from items; with skipTabCreation set it returns the cached
                        // loadedTabs.
                        handleTabs(treeOfScheds.toList(), scheduleTitle, true)
                    }
                }
                listener(tabs?.keys?.toList(), null)
            }
        } else {
            val request = RtScheduleRequest(scheduleUrl, externalSessionId ?: sessionId)
            networkExecutor.execute(request, object : AbstractRequestListener<RtScheduleResponse>() {
                override fun onSuccess(successResponse: RtScheduleResponse) {
                    // With a null schedule the listener is called with no tabs.
                    successResponse.schedule ?: return listener(null, null)
                    tabLoaderScope.launch {
                        val tabs = withContext(Dispatchers.Default) {
                            synchronized(treeOfScheds) {
                                handleTabs(successResponse.schedule, successResponse.title.orEmpty())
                            }
                        }
                        // Only a successful parse replaces the cached tabs and title.
                        tabs ?. let {
                            loadedTabs = it
                            scheduleTitle = successResponse.title.orEmpty()
                        }
                        listener(tabs?.keys?.toList(), null)
                    }
                }

                override fun onError(response: RtScheduleResponse) {
                    listener(null, null)
                }
            })
        }
    }

    override fun stopLoading(externalSessionId: String?) {
        super.stopLoading(externalSessionId)
        // Only the children are cancelled, so the scope stays active and later load calls can
        // still launch in it.
        tabLoaderScope.coroutineContext.cancelChildren()
    }

    fun setScheduleUrl(scheduleUrl: String) {
        // Same URL marks it as previous so the next load reuses the cache; a new URL drops the
        // cached tabs and remembers the old URL as previous.
        if (this.scheduleUrl == scheduleUrl) {
            scheduleUrlPrev = scheduleUrl
        } else {
            clearLastData()
            scheduleUrlPrev = this.scheduleUrl
            this.scheduleUrl = scheduleUrl
        }
    }

    fun getScheduleMap() = map

    fun getCurrentTabId() = currentTabId.get()

    fun clearLastData() {
        // The field is detached first, then the old map is emptied.
        val copy = loadedTabs
        loadedTabs = null
        copy ?. clear()
    }

    /**
     * Returns a new map of tabs in ascending day order, empty for null items, unless
     * skipTabCreation is set, when it returns loadedTabs, which may be null.
     */
    fun handleTabs(
        items: List<ScheduleItem>?,
        title: String,
        skipTabCreation: Boolean = false
    ): LinkedHashMap<Tab, ITabLoader>? {
        val nowMs = System.currentTimeMillis()
        // Index of the current day in local time
        currentTabId.set((nowMs + getTimeZoneDeltaInMs()) / (24 * 60 * 60 * 1000))
        treeOfScheds.clear()
        map.clear()
        items ?. let {
            treeOfScheds.addAll(it)
        }
        // Sorting first is what keeps each day's list and the LinkedHashMap key order ascending.
        items?.asSequence()?.sortedBy {
            it.start
        }?.forEach {
            // Start is in seconds and a missing start counts as -1 s. Example: start 86400 with a
            // zone delta of 10800000 ms gives (86400000 + 10800000) / 86400000 = day 1.
            val currentStartMs = (it.start ?: -1L) * 1000
            val key = (currentStartMs + getTimeZoneDeltaInMs()) / (24 * 60 * 60 * 1000)
            val list = map.getOrPut(key) {
                arrayListOf()
            }
            list.add(
                LiveScheduleFeedItem(
                    it.title,
                    it.description,
                    formatTimeStampToParts(
                        (it.start ?: -1L) * 1000,
                        TimeFormatParams.HOURS_MINS
                    ),
                    it.video,
                    it.start,
                    it.stop,
                    timeRangeToPercentage(
                        it.start?.times(1000),
                        it.stop?.times(1000),
                        nowMs
                    )?.toInt(),
                    title,
                    null,
                    cellStyle = RtApp.component.cellStylesProvider.liveScheduleCard()
                )
            )
        }
        if (skipTabCreation) {
            // The cached branch refreshes map but keeps the existing tabs and their loaders.
            return loadedTabs
        }
        val tabInfo = linkedMapOf<Tab, ITabLoader>().apply {
            map.forEach {
                // Reverses the key computation: day 1 with a 10800000 ms delta gives 86400000 -
                // 10800000 = 75600000 ms, the start of that local day.
                val day = it.key * 24 * 60 * 60 * 1000 - getTimeZoneDeltaInMs()
                put(
                    Tab(
                        uniqueId = it.key,
                        type = Tab.TabType.SCHEDULE,
                        name = "${it.key}",
                        timeDayOfWeek = formatTimeStampToParts(
                            day,
                            TimeFormatParams.DAY_OF_WEEK
                        ).uppercase(Locale.getDefault()),
                        timeDate = formatTimeStampToParts(
                            day,
                            TimeFormatParams.DAY_OF_MONTH_TRIM_ZERO
                        )
                    ),
                    ScheduleDailyDummyTabLoader(
                        it.key,
                        this@TabsLoaderSchedule
                    )
                )
            }
        }
        return tabInfo
    }
}
