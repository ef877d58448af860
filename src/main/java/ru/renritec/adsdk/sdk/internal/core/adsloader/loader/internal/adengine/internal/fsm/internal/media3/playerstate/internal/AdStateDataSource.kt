/*
 * While launched, turns position discontinuities into events, emitted synchronously from the
 * player callback. The end of the break being left comes first, then either the start of the break
 * entered or, when playback moves from an ad to content, the end of the group.
 */
package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.media3.playerstate.internal

import androidx.media3.common.C
import androidx.media3.common.Player
import ru.renritec.adsdk.sdk.internal.common.clazz.base.SingleLaunchObject
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.index.AdBreakIndex
import ru.renritec.adsdk.sdk.internal.common.eventbus.EventBusTx
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.media3.playerstate.event.AdBreakEvent
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.media3.playerstate.event.AdEvent
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.media3.playerstate.event.AdGroupEvent

/**
 * Переводит переходы плеера между рекламой и контентом в события начала и конца пауз и группы.
 */
internal class AdStateDataSource(
    override val tag: String,
    private val player: Player,
    private val stuffEventBusTx: EventBusTx<AdEvent>,
) : SingleLaunchObject() {

    private val listener = object : Player.Listener {
        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int,
        ) {
            // A position in content has adGroupIndex C.INDEX_UNSET, so this check tells an ad from
            // content.
            if (oldPosition.adGroupIndex != C.INDEX_UNSET) {
                // Only an automatic transition counts as a finished break; a seek, skip, removal
                // or any other reason marks the break as interrupted.
                val isInterrupted = reason != Player.DISCONTINUITY_REASON_AUTO_TRANSITION
                stuffEventBusTx.emit(AdBreakEvent(1, AdBreakIndex(oldPosition.adIndexInAdGroup), isInterrupted))
            }
            // Going from break 0 straight to break 1 gives an end event for 0 and a start event
            // for 1. Going from break 1 to content gives AdBreakEvent(1, 1), then AdGroupEvent(1).
            if (newPosition.adGroupIndex != C.INDEX_UNSET) {
                stuffEventBusTx.emit(AdBreakEvent(0, AdBreakIndex(newPosition.adIndexInAdGroup)))
            } else if (oldPosition.adGroupIndex != C.INDEX_UNSET) {
                stuffEventBusTx.emit(AdGroupEvent(1))
            }
        }
    }

    override fun onLaunch() {
        player.addListener(listener)
        // The listener only sees later transitions, so a break already playing at launch would
        // otherwise get no start event.
        if (player.isPlayingAd) {
            stuffEventBusTx.emit(AdBreakEvent(0, AdBreakIndex(player.currentAdIndexInAdGroup)))
        }
    }

    /**
     * After the listener is removed, nothing more is emitted, not even an end event for a break
     * still playing.
     */
    override fun onKill() {
        player.removeListener(listener)
    }
}
