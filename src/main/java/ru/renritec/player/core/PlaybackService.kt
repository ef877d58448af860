/*
 * Runs playback in a media3 session service. onCreate attaches the plugin manager, builds an
 * ExoPlayer (backed by the download cache when one is set up) and wraps it in a session whose
 * callback handles controller requests. Items that a controller adds are resolved into playable
 * ones on a main-thread scope. Custom commands either report a playing-session change to the
 * plugins or go to the plugin manager.
 */
package ru.renritec.player.core

import android.os.Bundle
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionResult
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.guava.future

import ru.renritec.player.core.plugin.PlayerPluginsManager
import ru.renritec.player.offline.PlayerDownloadService

/**
 * The media3 session service of the player: an ExoPlayer in a [MediaSession] whose added items are
 * resolved through the content provider plugins. A host with plugins subclasses it and passes its
 * [PlayerPluginsManager]; declared as is, it plays items that carry their own URI.
 */
public open class PlaybackService(
    private val playerPluginsManager: PlayerPluginsManager = PlayerPluginsManager(),
) : MediaSessionService() {

    /**
     * Runs every future returned to the session; cancelling it in onDestroy cancels any work still
     * pending.
     */
    private val serviceScope = MainScope()
    /**
     * Null before onCreate and after onDestroy; onGetSession then returns null, which media3
     * treats as refusing the connection.
     */
    private var mediaSession: MediaSession? = null

    override fun onCreate() {
        super.onCreate()
        // Attached before the player and session exist, so no controller request can reach the
        // plugins first.
        playerPluginsManager.attach(this)
        // With downloads set up, downloaded content plays from the download cache.
        val player = ExoPlayer.Builder(this).apply {
            // A null factory keeps ExoPlayer's default media source factory.
            PlayerDownloadService.getOfflineDataSourceFactory()?.let {
                setMediaSourceFactory(DefaultMediaSourceFactory(it))
            }
        }.build()
        mediaSession = MediaSession.Builder(this, player)
            .setCallback(SessionCallback())
            .build()
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? = mediaSession

    override fun onDestroy() {
        mediaSession?.run {
            // MediaSession.release does not release its player, so the player is released here
            // before the session.
            player.release()
            release()
        }
        mediaSession = null
        serviceScope.cancel()
        super.onDestroy()
    }

    private inner class SessionCallback : MediaSession.Callback {

        /**
         * Accepts every controller with the default commands plus the playing-session change
         * command; without it, controllers could not send that command.
         */
        override fun onConnect(
            session: MediaSession,
            controller: MediaSession.ControllerInfo,
        ): MediaSession.ConnectionResult =
            MediaSession.ConnectionResult.AcceptedResultBuilder(session)
                .setAvailableSessionCommands(
                    MediaSession.ConnectionResult.DEFAULT_SESSION_COMMANDS.buildUpon()
                        .add(SessionCommand(PLAYING_SESSION_CHANGE_COMMAND, Bundle.EMPTY))
                        .build()
                )
                .build()

        override fun onAddMediaItems(
            mediaSession: MediaSession,
            controller: MediaSession.ControllerInfo,
            mediaItems: MutableList<MediaItem>,
        ): ListenableFuture<MutableList<MediaItem>> = serviceScope.future {
            // Items are resolved one after another and flattened, so one input may become several
            // items or none; if any resolution throws, the whole future fails.
            mediaItems.flatMap { resolveMediaItems(it) }.toMutableList()
        }

        override fun onCustomCommand(
            session: MediaSession,
            controller: MediaSession.ControllerInfo,
            customCommand: SessionCommand,
            args: Bundle,
        ): ListenableFuture<SessionResult> = serviceScope.future {
            if (customCommand.customAction == PLAYING_SESSION_CHANGE_COMMAND) {
                // A missing "PLAYING_SESSION_ID_KEY" becomes an empty string, and success is
                // reported once the plugins have been notified.
                handlePlayingSessionChanged(args.getString("PLAYING_SESSION_ID_KEY").orEmpty())
                SessionResult(SessionResult.RESULT_SUCCESS)
            } else {
                // Every other action is answered with whatever result the plugin manager returns.
                playerPluginsManager.receiveCommand(customCommand)
            }
        }
    }

    // Resolves a media item through the first content provider plugin that supports it;
    // items without a plugin are only accepted when they already carry a playable configuration.
    internal suspend fun resolveMediaItems(
        mediaItem: MediaItem,
    ): List<MediaItem> {
        // The first plugin that supports the item wins, even if later plugins would also support
        // it.
        val resolver = playerPluginsManager.contentProviderPlugins
            .firstOrNull { it.isSupportedMediaItem(mediaItem) }
        val mediaItems = when {
            resolver != null -> {
                resolver.provideMediaItems(mediaItem)
            }

            // With no plugin, an item that already has a local configuration (a URI set) is played
            // as given.
            mediaItem.localConfiguration != null -> {
                listOf(mediaItem)
            }

            else -> {
                // Thrown inside the onAddMediaItems future, so the whole add request fails.
                throw UnsupportedOperationException()
            }
        }
        return mediaItems
    }

    internal suspend fun handlePlayingSessionChanged(
        session: String
    ) {
        playerPluginsManager.onPlayingSessionChanged()
    }

    private companion object {
        const val PLAYING_SESSION_CHANGE_COMMAND = "PLAYING_SESSION_CHANGE_COMMAND"
    }
}
