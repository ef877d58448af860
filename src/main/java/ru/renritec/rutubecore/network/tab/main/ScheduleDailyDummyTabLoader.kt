/*
 * Serves a tab whose items come from a shared schedule map in TabsLoaderSchedule instead of a
 * network request. loadMoreItems copies this tab's list on a background thread, cloning each item
 * with the current time, and returns it on the main dispatcher. loadMoreItemsCompatible wraps that
 * call in loading, result and error states, which it pushes through the lazily created delegate
 * that observe exposes. getActualItemPosition counts today's items that have already started to
 * pick a position.
 */
package ru.renritec.rutubecore.network.tab.main

import kotlin.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.network.tab.inner.TabsLoaderSchedule
import ru.renritec.rutubecore.utils.getTimeZoneDeltaInMs

/**
 * Себяшечный загрузчик
 * Цель - в обсервабл трее прокинуть состояние для отрисовки, а таб функция вернет полное расписание
 */
class ScheduleDailyDummyTabLoader(
    private val tabId: Long,
    private val tabsLoaderSchedule: TabsLoaderSchedule
) :
    ITabLoader, ITabSchedule {

    private val stateDelegate: Lazy<ObservableTabLoaderStateDelegate> =
        observableTabLoaderStateDelegate()

    /**
     * Main.immediate runs the callbacks on the main thread; SupervisorJob stops one failed launch
     * from cancelling the others.
     */
    private val loaderScope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())

    override fun observe(): StateFlow<ObservableTabLoader.State> = stateDelegate.value.state

    override fun loadMoreItems(onFinish: (items: List<FeedItem>?) -> Unit) {
        loadMoreItems(false, onFinish)
    }

    override fun loadMoreItems(skipCache: Boolean, onFinish: (items: List<FeedItem>?) -> Unit) {
        loaderScope.launch {
            // All clones share one timestamp; a tab missing from the map gives an empty list.
            val liveSchedule = withContext(Dispatchers.Default) {
                val timeNow = System.currentTimeMillis()
                (tabsLoaderSchedule.map[tabId] ?: listOf())
                    .map {
                        it.clone(timeNow)
                    }
            }
            onFinish(liveSchedule)
        }
    }

    override val items: List<FeedItem>
        get() = tabsLoaderSchedule.map[tabId] ?: listOf()

    override val sources: List<RtFeedSource>
        get() = listOf()

    override fun isWorking(): Boolean {
        return false
    }

    override fun isCurrent(): Boolean {
        return tabId == tabsLoaderSchedule.getCurrentTabId()
    }

    override fun getActualItemPosition(indexCallback : (index: Int) -> Unit) {
        loaderScope.launch {
            val index = withContext(Dispatchers.Default) {
                getActualIndexItem()
            }
            // The bound is the size of the current tab's list, not this tab's: with 3 items, index
            // 3 gives -1.
            indexCallback(if ((tabsLoaderSchedule.map[tabsLoaderSchedule.getCurrentTabId()]?.size
                    ?: 0) - 1 < index) -1 else index)
        }
    }

    /**
     * The map is looked up by day number, which is shifted epoch milliseconds divided by
     * 86,400,000. Items that start today and not later than now are counted, minus one: 3 started
     * gives 2, none gives -1.
     */
    fun getActualIndexItem(): Int {
        val timeNow = System.currentTimeMillis() + getTimeZoneDeltaInMs()
        val currentDay = timeNow / 86400000L

        var result = -1
        (tabsLoaderSchedule.map[currentDay] ?: listOf()).forEach {
            // liveStart is multiplied by 1000, so it is taken as seconds.
            val timeStartLive = (it?.liveStart ?: -1L) * 1000L + getTimeZoneDeltaInMs()
            if (timeStartLive / 86400000L == currentDay) {
                if (timeStartLive <= timeNow) {
                    result++
                }
            }
        }
        return result
    }

    override fun hasLiveItems(): Boolean = true

    override fun stopAndClearCompatible() {
    }

    override fun loadMoreItemsCompatible(skipCache: Boolean, requestObject: Any?) {
        stateDelegate.value.setResultRequestObject(requestObject)
        stateDelegate.value.setLoadingState()
        loadMoreItems(skipCache) { result ->
            result ?: run {
                stateDelegate.value.setErrorState()
                return@loadMoreItems
            }
            stateDelegate.value.setResult(result, result)
        }
    }

    override fun haveMore(): Boolean = false
}
