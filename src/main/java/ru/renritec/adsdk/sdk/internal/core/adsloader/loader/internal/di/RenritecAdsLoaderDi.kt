/*
 * Holds the Application and Player shared by ad engines and builds a new AdEngineImpl per video
 * and playlist, wiring each one to a single event bus. Both lateinit properties must be assigned
 * before newAdEngine runs.
 */
package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.di

import android.app.Application

import androidx.media3.common.Player

import kotlinx.coroutines.Dispatchers
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.id.VideoId
import ru.renritec.adsdk.sdk.internal.common.eventbus.EventBus
import ru.renritec.adsdk.sdk.internal.common.util.createNoAdvertState
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.AdEngine
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.AdEngineImpl
import ru.renritec.adsdk.sdk.internal.core.advertitem.model.AdvertItemPlaylist

internal class RenritecAdsLoaderDi {

    /**
     * Read by every newAdEngine call; if unset, access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var application: Application

    lateinit var player: Player

    /**
     * Created on first access and then reused, so every engine publishes to the same bus on the
     * immediate main dispatcher.
     */
    val adEngineEventBus: EventBus by lazy { EventBus(Dispatchers.Main.immediate) }

    fun newAdEngine(
        videoId: VideoId,
        advertItemPlaylist: AdvertItemPlaylist,
    ): AdEngine {
        return AdEngineImpl(
            videoId = videoId,
            application = application,
            player = player,
            advertItemPlaylist = advertItemPlaylist.value,
            initialAdPlaybackState = createNoAdvertState(adsId = videoId),
            adEngineEventBusTx = adEngineEventBus,
        )
    }
}
