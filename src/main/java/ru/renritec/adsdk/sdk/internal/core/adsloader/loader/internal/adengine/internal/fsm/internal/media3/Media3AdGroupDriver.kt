/*
 * Keeps its own copy of the media3 AdPlaybackState. For each change to this ad group it builds a
 * new state and pushes it through adPlaybackStateUpdater. Every change targets the single player
 * group FLEX_ROLL_AD_GROUP_INDEX, and ad break indices are used directly as ad slots.
 * rememberAdPosition only stores its change, so that change reaches the player with the next
 * update.
 */
package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.media3

import androidx.media3.common.AdPlaybackState
import androidx.media3.common.MediaItem
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.index.AdBreakIndex
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.index.AdGroupIndex
import ru.renritec.adsdk.sdk.internal.common.log.Logger
import ru.renritec.adsdk.sdk.internal.common.util.FLEX_ROLL_AD_GROUP_INDEX
import ru.renritec.adsdk.sdk.internal.common.util.debugPrint
import ru.renritec.adsdk.sdk.internal.common.util.forceSkipGroup
import ru.renritec.adsdk.sdk.internal.common.util.hardResetGroup
import ru.renritec.adsdk.sdk.internal.common.util.withPlayedAdSafe
import ru.renritec.adsdk.sdk.internal.core.advertitem.model.AdvertItemAdGroup

/**
 * Ведёт рекламную группу в AdPlaybackState media3: одна гибкая группа плеера, слот на каждую паузу.
 */
internal class Media3AdGroupDriver(
    private val tag: String,
    adsPlaybackState: AdPlaybackState,
    private val adGroupIndex: AdGroupIndex,
    private val adGroup: AdvertItemAdGroup,
    private val adPlaybackStateUpdater: (AdPlaybackState) -> Unit,
) {
    private val group = FLEX_ROLL_AD_GROUP_INDEX

    /**
     * Starts as the state passed in and is replaced by each change; the driver does not read the
     * player's state back.
     */
    private var state: AdPlaybackState = adsPlaybackState

    /** Сбрасывает гибкую группу (её время не меняется, media3 играет её с текущей позиции) и сразу вставляет первую готовую паузу; паузы до неё пропускаются. */
    fun launchAdGroupNow(adBreakIndex: AdBreakIndex, mediaSrc: String?) {
        var newState = state.hardResetGroup(group, adGroup.adBreaksOrdered.size)
        // Example: with breaks 0 to 3 and index 2 ready first, slots 0 and 1 are marked skipped,
        // then slot 2 is inserted, and slot 3 is left for later calls.
        for (index in 0 until adBreakIndex.value) {
            newState = newState.withSkippedAd(group.value, index)
        }
        // The reset and the skips are only stored here. insertAdBreakNow then publishes them in
        // one update together with the first break.
        state = newState
        insertAdBreakNow(adBreakIndex, mediaSrc)
    }

    fun insertAdBreakNow(adBreakIndex: AdBreakIndex, mediaSrc: String?) {
        // A break with no media source is marked skipped instead, so its slot gets a final state
        // rather than waiting for a media item.
        if (mediaSrc == null) {
            skipAdBreakNow(adBreakIndex)
            return
        }
        update(state.withAvailableAdMediaItem(group.value, adBreakIndex.value, MediaItem.fromUri(mediaSrc)))
    }

    fun skipAdBreakNow(adBreakIndex: AdBreakIndex) = update(state.withSkippedAd(group.value, adBreakIndex.value))

    fun adBreakPlayed(adBreakIndex: AdBreakIndex) = update(state.withPlayedAdSafe(group.value, adBreakIndex.value))

    fun adBreakLoadError(adBreakIndex: AdBreakIndex) = update(state.withAdLoadError(group.value, adBreakIndex.value))

    /** Позиция в играющей паузе, мс: с неё пауза продолжится после пересоздания источника. */
    fun rememberAdPosition(positionMs: Long) {
        // Milliseconds to media3 microseconds: 12500 ms becomes 12500000 us.
        state = state.withAdResumePositionUs(positionMs * 1000)
    }

    fun killAdGroupNow() = update(state.forceSkipGroup(group))

    /**
     * The state is stored before it is published, so if adPlaybackStateUpdater calls back into
     * this driver, the callback builds on the new state.
     */
    private fun update(newState: AdPlaybackState) {
        state = newState
        Logger.d(tag) { "[$adGroupIndex] ${newState.debugPrint()}" }
        adPlaybackStateUpdater(newState)
    }
}
