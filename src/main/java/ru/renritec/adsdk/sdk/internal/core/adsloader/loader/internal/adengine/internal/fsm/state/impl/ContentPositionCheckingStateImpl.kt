/*
 * Watches the content playback position and tells the state machine when to start loading an ad
 * group. At construction it computes a load start time for each group enabled in loadAdGroupMask
 * and indexes the times in a TreeMap. activate() either reports NothingToLoad or starts a 250 ms
 * ticker on the main dispatcher. Each tick compares player.contentPosition against that map, and
 * deactivate() stops the ticker.
 */
package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.state.impl

import androidx.media3.common.Player
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import ru.renritec.adsdk.sdk.internal.common.clazz.base.Ticker
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.index.AdGroupIndex
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.time.Ms
import ru.renritec.adsdk.sdk.internal.common.log.Logger
import ru.renritec.adsdk.sdk.internal.common.util.asMs
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.action.FsmAction
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.state.FsmState
import ru.renritec.adsdk.sdk.internal.core.advertitem.model.AdvertItemAdGroup

internal class ContentPositionCheckingStateImpl(
    parentLogTag: String,
    private val player: Player,
    private val advertItemPlaylist: Array<AdvertItemAdGroup>,
    private val loadAdGroupMask: Array<Boolean>,
    private val transition: (action: FsmAction) -> Unit
) : FsmState {
    val tag = "$parentLogTag(C)"

    // отдельный TreeMap, в котором ключ - это время начала загрузки группы рекламных блоков
    private val startLoadingPositions: TreeMap<Ms, AdGroupIndex> = createStartLoadingPositions()

    /**
     * Non-null only between an activate() that found something to load and the next deactivate().
     */
    private var contentChecker: ContentPositionChecker? = null

    override fun activate() {
        Logger.trace(this) { "checking positions: $startLoadingPositions" }
        if (startLoadingPositions.isEmpty()) {
            transition.invoke(FsmAction.NothingToLoad)
            return
        }
        contentChecker = ContentPositionChecker().apply { start() }
    }

    private fun createStartLoadingPositions(): TreeMap<Ms, AdGroupIndex> {
        // Keys are ordered by Ms::compareTo, which ceilingEntry in onTick relies on. Groups with
        // equal load start times collide, so the later index overwrites the earlier one.
        val treeMap = TreeMap<Ms, AdGroupIndex>(Ms::compareTo)
        // loadAdGroupMask is indexed by the playlist index, so it must be at least as long as
        // advertItemPlaylist.
        advertItemPlaylist.forEachIndexed { index, adGroup ->
            if (loadAdGroupMask[index]) {
                // суммарный таймаут загрузки XML всех блоков группы плюс 5000 мс
                val xmlTimeout = adGroup.adBreaksOrdered.sumOf { it.xmlTimeout.value } + 5000L
                // Example: a group starting at 60000 ms with break xmlTimeouts of 3000 and 2000
                // gets 10000 ms of lead, so loading should begin at 50000 ms.
                val adStart = adGroup.start.value - xmlTimeout
                // A negative start means the group comes too early in the content to preload, so
                // it gets no entry.
                if (adStart >= 0L) {
                    treeMap[adStart.asMs()] = AdGroupIndex(index)
                } else {
                    Logger.warning(this) { "не смогу предзагрузить группу $index: время старта загрузки < 0" }
                }
            }
        }
        return treeMap
    }

    override fun deactivate() {
        Logger.trace(this) { "contentChecker = $contentChecker" }
        // Kills the ticker so no further TryLoadAdGroup actions are sent after leaving this state.
        contentChecker?.kill()
        contentChecker = null
    }

    override fun toString(): String = "(ContentPositionChecking)"

    companion object

    /**
     * Runs on Dispatchers.Main, so player.contentPosition is read on the main thread every 250 ms.
     */
    private inner class ContentPositionChecker : Ticker(
        interval = 250L.asMs(),
        coroutineDispatcher = Dispatchers.Main
    ) {

        override val tag = this@ContentPositionCheckingStateImpl.tag

        override fun onStart() {
        }

        override fun onStop() {
        }

        override fun onTick() {
            val contentPosition = player.contentPosition.asMs()
            // Picks the nearest load start at or after the current position. A load point the
            // position has already passed is never selected again.
            val key = startLoadingPositions.ceilingEntry(contentPosition)
            if (key != null) {
                // positionDelta в миллисекундах, от текущей позиции до начала загрузки группы.
                val positionDelta = key.key.value - contentPosition.value
                // With the 50000 ms example, position 49000 gives a delta of 1000 and triggers
                // loading, while 48900 gives 1100 and waits for a later tick.
                if (positionDelta <= 1000L) {
                    Logger.debug(this) {
                        val groupStartPositionMs = advertItemPlaylist[key.value.value].start
                        "попалась группа ${key.value} для загрузки " +
                                "(позиция = $contentPosition, старт группы = $groupStartPositionMs)"
                    }
                    transition.invoke(FsmAction.TryLoadAdGroup(key.value))
                }
            }
        }
    }
}
