/*
 * Keeps the monitoring SDK's active session in step with playback. On init it collects the events
 * holder's event and manifest streams, and the observer functions call back into the start, stop
 * and quality members here. Each start picks a content type whose code goes into the new session,
 * and a downloaded video or a missing id stops the session instead. The playlist and video plugins
 * go through weak delegates and must be assigned before the item-based start or the download
 * checks read them.
 */
package ru.renritec.player.plugin.renritec.monitoring.vigo.internal

import androidx.media3.common.MediaItem
import ru.renritec.multiplatform.shared.video.entity.ContentTypeParams
import ru.renritec.player.core.plugin.PlayerClientPlugin
import ru.renritec.player.core.plugin.content.isSupportedByPlugin
import ru.renritec.player.core.utls.weak
import ru.renritec.player.playoptionsprovider.mapper.getOriginType
import ru.renritec.player.plugin.renritec.playerevents.RenritecPlayerEvent
import ru.renritec.player.plugin.renritec.playerevents.RenritecPlayerEventsHolder
import ru.renritec.player.plugin.renritec.playlist.RenritecPlaylistContent
import ru.renritec.player.plugin.renritec.playlist.player.client.RenritecPlaylistContentProviderPluginForClient
import ru.renritec.player.plugin.renritec.video.RenritecContent
import ru.renritec.player.plugin.renritec.video.RenritecContentProviderPluginForClient
import vigo.sdk.VigoSession
import vigo.sdk.config
import vigo.sdk.controllers.ActiveSessionController

internal class RenritecMonitoringVigoPluginForClient : PlayerClientPlugin() {

    /**
     * Must be assigned before the plugin is attached: its events and manifest address are observed.
     */
    lateinit var playerEventsHolder: RenritecPlayerEventsHolder

    /**
     * Goes through the weak delegate rather than a plain field, so this plugin does not keep the
     * playlist plugin alive.
     */
    private val playlistPluginDelegate = weak<RenritecPlaylistContentProviderPluginForClient>()
    var playlistPlugin: RenritecPlaylistContentProviderPluginForClient by playlistPluginDelegate

    private val videoPluginDelegate = weak<RenritecContentProviderPluginForClient>()
    var videoPlugin: RenritecContentProviderPluginForClient by videoPluginDelegate

    /**
     * Scheme and host of the current manifest; null until one is known.
     */
    var manifestUrl: String? = null

    /**
     * The Vigo SDK's tracker of its active session.
     */
    val tracker: ActiveSessionController
        get() = config.activeSessionController

    /**
     * Both collectors pass this client, so the observer functions act through its public members.
     */
    override fun onInit() {
        registerCoroutineCollector(playerEventsHolder.events) { observePlayerEvents(this, it) }
        registerCoroutineCollector(playerEventsHolder.currentManifestUrl) { observeManifest(this, it) }
    }

    /**
     * A null source counts as not downloaded; for example, a null playlist source and a downloaded
     * video source give true.
     */
    fun isDownloaded(playlistSource: RenritecPlaylistContent?, videoSource: RenritecContent?): Boolean =
        playlistSource?.isDownloadedVideo == true || videoSource?.isDownloadedVideo == true

    /**
     * The media id becomes the video id; the stream type is read from the request metadata extras
     * (null when there are none), and the playlist flag comes from whether the playlist plugin
     * supports the item.
     */
    fun startSession(item: MediaItem, isDownloaded: Boolean) = startSession(
        item.mediaId,
        isDownloaded,
        VigoContentType.of(
            item.getOriginType(),
            item.requestMetadata.extras?.getString("STREAM_TYPE_METADATA_KEY"),
            item.isSupportedByPlugin(playlistPlugin),
        ),
    )

    /**
     * Origin and stream type are passed as null, so the content type here is only ever PLAYLIST or
     * GENERAL.
     */
    fun startSession(videoId: String?, isDownloaded: Boolean, contentTypeParams: ContentTypeParams?, isPlaylist: Boolean) =
        startSession(videoId, isDownloaded, VigoContentType.of(null, null, isPlaylist))

    /**
     * A downloaded video plays from the device, with no delivery to monitor: it ends the session and starts none.
     */
    private fun startSession(videoId: String?, isDownloaded: Boolean, contentType: VigoContentType) =
        if (videoId == null || isDownloaded) tracker.stop() else tracker.start(VigoSession(contentType.scvid, videoId))

    /**
     * A quality change arriving while no session is active is dropped.
     */
    fun handleQualityChange(event: RenritecPlayerEvent.VideoQualityChanged) {
        tracker.activeSession?.quality = event.newQuality
    }

    fun stopSession() = tracker.stop()
}
