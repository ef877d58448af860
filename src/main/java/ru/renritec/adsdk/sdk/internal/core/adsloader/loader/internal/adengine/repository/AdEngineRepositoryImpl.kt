/*
 * Subscribes to two event flows in the given coroutine scope and routes Media3ApiActionEvent and
 * AdEngineUpdateAdPlaybackStateEvent to their handlers. All other event types on either flow are
 * ignored.
 */
package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import ru.renritec.adsdk.sdk.internal.common.clazz.base.KillableObject
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.id.AdPlayerItemId
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.AdEngine
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.event.AdEngineEvent
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.event.AdEngineUpdateAdPlaybackStateEvent
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.event.Media3ApiActionEvent
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.event.Media3Event

internal class AdEngineRepositoryImpl(
    private var adEngineEventBusRx: Flow<AdEngineEvent>,
    private var media3EventBusRx: Flow<Media3Event>,
    coroutineScope: CoroutineScope
) : KillableObject() {
    override val tag: String = "AdEngineRepository"

    private var activeAdEngine: AdEngine? = null

    init {
        // Each collect suspends until its flow completes, so the two flows need separate launches
        // to be collected concurrently.
        coroutineScope.launch {
            media3EventBusRx.collect { event ->
                if (event is Media3ApiActionEvent) {
                    onMedia3ApiEvent(event)
                }
            }
        }
        coroutineScope.launch {
            adEngineEventBusRx.collect { event ->
                if (event is AdEngineUpdateAdPlaybackStateEvent) {
                    onUpdateAdPlaybackStateEventReceived(event)
                }
            }
        }
    }

    /**
     * Killing does not cancel the collectors; they stop only when coroutineScope is cancelled or
     * the flows complete.
     */
    override fun onKill() = Unit

    private fun onAdEngineCompleted(videoId: AdPlayerItemId) {
    }

    private fun onVideoChanged(newVideoId: AdPlayerItemId) {
    }

    /**
     * Called from the collector launched in init, on whatever dispatcher coroutineScope uses.
     */
    fun onMedia3ApiEvent(event: Media3ApiActionEvent) {
    }

    fun onUpdateAdPlaybackStateEventReceived(event: AdEngineUpdateAdPlaybackStateEvent) {
    }
}
