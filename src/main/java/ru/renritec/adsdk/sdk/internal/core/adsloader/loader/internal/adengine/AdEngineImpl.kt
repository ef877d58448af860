/*
 * Wraps an AdEngineFSM for one video: it builds the FSM from the player, ad playlist and initial
 * playback state, and feeds it Media3 load results. The FSM's listener callbacks come back out as
 * AdEngineEvents on the outgoing bus. Control goes inward through media3LoadResultEventReceived
 * and outward through updatePlaybackState and onCompleted, both of which emit through emitOutside.
 * Killing the engine kills the FSM.
 */
package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine

import android.app.Application

import androidx.media3.common.AdPlaybackState
import androidx.media3.common.Player

import ru.renritec.adsdk.sdk.internal.common.clazz.base.KillableObject
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.collections.ImmutableArray
import ru.renritec.adsdk.sdk.internal.core.advertitem.model.AdvertItemAdGroup
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.id.VideoId
import ru.renritec.adsdk.sdk.internal.common.eventbus.EventBusTx
import ru.renritec.adsdk.sdk.internal.common.log.Logger
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.event.AdEngineCompletedEvent
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.event.AdEngineEvent
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.event.AdEngineUpdateAdPlaybackStateEvent
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.AdEngineFSM
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.event.Media3LoadResultEvent

internal class AdEngineImpl(
    val videoId: VideoId,
    application: Application,
    player: Player,
    advertItemPlaylist: ImmutableArray<AdvertItemAdGroup>,
    initialAdPlaybackState: AdPlaybackState,
    private val adEngineEventBusTx: EventBusTx<AdEngineEvent>
) : KillableObject(), AdEngine, AdEngineFSM.Listener {

    /**
     * Log prefix carrying the video id; it is also passed to the FSM as its parent tag, so the
     * logs of both objects share it.
     */
    override val tag = "[${videoId}] AdEngine"

    /**
     * The listener is set at construction, then the FSM starts, so FSM callbacks reach the bus from the start.
     */
    private val fsm: AdEngineFSM = AdEngineFSM(
        parentLogTag = tag,
        videoId = videoId.value,
        emptyAdPlaybackState = initialAdPlaybackState,
        application = application,
        player = player,
        advertItemPlaylist = advertItemPlaylist
    ).also {
        it.setListener(this)
        it.start()
    }


    override fun media3LoadResultEventReceived(event: Media3LoadResultEvent) {
        // Nothing is handled here; the event goes to the FSM unchanged.
        fsm.media3LoadResultEventReceived(event)
    }

    override fun onKill() {
        // The FSM is created and started inside this object, so it is also ended here.
        fsm.kill()
    }

    // region интерфейс AdEngineFSM.Listener

    override fun updatePlaybackState(adPlaybackState: AdPlaybackState) {
        // Only the raw id value and the new state are sent, whereas completion sends the whole
        // VideoId.
        AdEngineUpdateAdPlaybackStateEvent(videoId.value, adPlaybackState).emitOutside()
    }

    override fun onCompleted() {
        Logger.i { "$tag onCompleted" }
        // Completion is logged at info level before it is reported outside.
        AdEngineCompletedEvent(videoId).emitOutside()
    }

    // endregion

    private fun AdEngineEvent.emitOutside() {
        // Every outgoing event passes through here, so all FSM callbacks reach the same bus.
        adEngineEventBusTx.emit(this)
    }
}
