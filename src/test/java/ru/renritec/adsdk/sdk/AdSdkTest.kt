/*
 * Exercises the ad SDK through media3's ads pipeline under Robolectric. The midroll test builds an
 * ExoPlayer whose source factory wraps an item that has an ads configuration in an AdsMediaSource
 * over 12 s of silence, driven by EngineAdsLoader. That loader starts an AdEngine, passes the
 * engine's playback states to media3 and reports media3's load results back to it. Main-scope
 * collectors record analytics events, countdowns and titles, and the stub backend's pixel log is
 * checked at the end. stop() undoes the shared state after each test.
 */
package ru.renritec.adsdk.sdk

import android.app.Application
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.SilenceMediaSource
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.renritec.adsdk.sdk.internal.common.clazz.id.AdsId
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.id.VideoId
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.index.AdBreakIndex
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.index.PlayerAdGroupIndex
import ru.renritec.adsdk.sdk.internal.common.di.Di
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.AdEngine
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.event.AdEngineCompletedEvent
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.event.AdEngineUpdateAdPlaybackStateEvent
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.di.RenritecAdsLoaderDi
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.event.Media3LoadResultEvent
import ru.renritec.app.AppRun
import ru.renritec.app.settle
import ru.renritec.app.ui.fragment.player.addClipDecoders
import ru.renritec.player.plugin.renritec.video.RenritecContent
import ru.renritec.player.plugin.renritec.video.RenritecContentProviderPluginForService

/** The ad SDK as the player library reaches it: play options with an advert item, mapped to a MediaItem with ads. */
@RunWith(RobolectricTestRunner::class)
class AdSdkTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val run = AppRun()
    private val scope = MainScope()
    /**
     * Held in a field so stop can release the player even when an assertion fails first.
     */
    private var player: ExoPlayer? = null

    @After
    fun stop() {
        // Unsets the repository's player before releasing it, so the shared repository does not
        // keep a released player.
        Di.Repository.playerRepository.setPlayer(null)
        player?.release()
        scope.cancel()
        run.stop()
    }

    /** The midroll's VAST is loaded, announced, played by the player, tracked by pixels and reported to analytics. */
    @Test
    fun aMidrollPlaysWithItsPixels() {
        AdSdk.initialize(app)
        addClipDecoders()
        val id = "10000000000000000000000000000001"
        val loader = EngineAdsLoader(app)
        // media3 HLS is not in the build: the content is 12 s of silence; the ads come from the VAST's clip.
        val ads = DefaultMediaSourceFactory(app)
        // Delegation forwards every Factory method to the default factory except
        // createMediaSource.
        val factory = object : MediaSource.Factory by ads {
            override fun createMediaSource(mediaItem: MediaItem): MediaSource {
                val config = mediaItem.localConfiguration?.adsConfiguration ?: return ads.createMediaSource(mediaItem)
                // 12_000_000 µs is 12 s of silent content; the final check, a content position
                // above 7 s, relies on this length.
                val content = SilenceMediaSource.Factory().setDurationUs(12_000_000).createMediaSource()
                return AdsMediaSource(content, DataSpec(config.adTagUri), config.adsId!!, ads, loader) { null }
            }
        }
        val player = ExoPlayer.Builder(app).setMediaSourceFactory(factory).build().also { this.player = it }
        // Robolectric's audio track takes sound at once: without audio the player's clock keeps real time.
        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true).build()
        loader.di.player = player
        Di.Repository.playerRepository.setPlayer(player)
        settle(1)
        val analytics = mutableListOf<String>()
        val willStart = mutableListOf<Long>()
        val titles = mutableListOf<String>()
        scope.launch { AdSdk.analyticsViewModel.analyticsEventsFlow.collect { analytics += it.event } }
        // Null values are skipped, so willStart and titles hold only announced countdowns and
        // shown ads.
        scope.launch { AdSdk.ui.adWillStartAfterMsFlow.collect { ms -> ms?.let { willStart += it } } }
        scope.launch { AdSdk.ui.playingAdInfoFlow.collect { info -> info?.let { titles += it.title } } }

        // The fetched item must carry an ads configuration; otherwise the factory does not wrap it
        // and the loader never starts.
        val item = runBlocking { RenritecContentProviderPluginForService().getRemoteMediaItem(RenritecContent(id)) }
        assertTrue(item.localConfiguration?.adsConfiguration != null)
        player.setMediaItem(item)
        player.prepare()
        player.play()
        // Polls up to 20 times and stops as soon as the collector in EngineAdsLoader sees
        // AdEngineCompletedEvent.
        for (i in 1..20) if (!loader.completed) settle(1)

        assertTrue("completed", loader.completed)
        // The first countdown must exceed 4000 ms: a value of 4500 passes, and one of 3000 fails.
        assertTrue("ad will start: $willStart", willStart.isNotEmpty() && willStart.first() > 4000)
        assertEquals(listOf("Реклама"), titles.distinct())
        // The stub backend returns a JSON object whose pixels array holds one object per hit, each
        // with an event field.
        val pixels = Json.parseToJsonElement(URL("${run.backend.baseUrl}/stub/events").readText()).jsonObject["pixels"]!!.jsonArray
        // Each event must occur exactly once; on failure, the whole array is the message.
        for (event in listOf("ad_impression", "ad_start", "ad_complete")) {
            assertEquals(pixels.toString(), 1, pixels.count { it.jsonObject["event"]?.jsonPrimitive?.content == event })
        }
        // Compares the exact list in collection order, so an extra or reordered event fails the
        // test.
        assertEquals(listOf("adsend", "adstart"), analytics)
        assertTrue(player.contentPosition > 7000)
    }

    /** Two ids for one video and one player are equal, each with its own weak reference. */
    @Test
    fun idsOfOneVideoAndPlayerAreEqual() {
        val player = ExoPlayer.Builder(app).build().also { this.player = it }
        val id = VideoId("10000000000000000000000000000001")
        // WeakReference keeps identity equality, so these two AdsId values are equal only if AdsId
        // compares something other than the two reference objects.
        assertEquals(AdsId(id, WeakReference(player)), AdsId(id, WeakReference(player)))
    }

    /** What a host's media3 ads loader does: an engine per item from the SDK's own DI, its states handed to media3. */
    private class EngineAdsLoader(app: Application) : AdsLoader {
        val di = RenritecAdsLoaderDi().apply { application = app }
        /**
         * Main.immediate runs the collector on the main thread, and starts it at once when start
         * is already on that thread.
         */
        private val scope = CoroutineScope(Dispatchers.Main.immediate)
        private var engine: AdEngine? = null
        private var adsId: AdsId? = null
        var completed = false

        override fun start(
            adsMediaSource: AdsMediaSource,
            adTagDataSpec: DataSpec,
            adsId: Any,
            adViewProvider: androidx.media3.common.AdViewProvider,
            eventListener: AdsLoader.EventListener,
        ) {
            // This is the AdsId the factory took from the item's configuration; it is kept for use
            // by loaded.
            val id = (adsId as AdsId).also { this.adsId = it }.videoId
            scope.launch {
                di.adEngineEventBus._eventBus.collect {
                    if (it is AdEngineUpdateAdPlaybackStateEvent) eventListener.onAdPlaybackState(it.adPlaybackState)
                    if (it is AdEngineCompletedEvent) completed = true
                }
            }
            // The collector is launched first so that it is subscribed before the engine exists.
            // getVideoParams must know this video, or the !! throws.
            engine = di.newAdEngine(id, Di.DataSource.advertItemLocalDataSource.getVideoParams(id)!!.playlist)
        }

        /**
         * Media3's success is reported to the engine as result 0, and failure as 1 together with
         * the exception.
         */
        override fun handlePrepareComplete(adsMediaSource: AdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int) =
            loaded(0, adGroupIndex, adIndexInAdGroup, null)

        override fun handlePrepareError(adsMediaSource: AdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int, exception: IOException) =
            loaded(1, adGroupIndex, adIndexInAdGroup, exception)

        private fun loaded(result: Int, group: Int, ad: Int, e: IOException?) {
            // Before start, engine is null, so the safe call skips everything, including adsId!!.
            engine?.media3LoadResultEventReceived(Media3LoadResultEvent(result, adsId!!.videoId, PlayerAdGroupIndex(group), AdBreakIndex(ad), e))
        }

        override fun stop(adsMediaSource: AdsMediaSource, eventListener: AdsLoader.EventListener) = scope.cancel()

        /**
         * The player is supplied through di.player instead, so these callbacks do nothing.
         */
        override fun setPlayer(player: Player?) = Unit

        override fun release() = Unit

        override fun setSupportedContentTypes(vararg contentTypes: Int) = Unit
    }
}
