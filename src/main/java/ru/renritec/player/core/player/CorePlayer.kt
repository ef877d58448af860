/*
 * Exposes a media3 Player that forwards every playback call to a MultiplePlayersHolderManager, and
 * adds plugin hosting, session tracking and a separate MediaController used for stopping and
 * custom commands. Plugins attach through attachPlugin, may queue start-up work with
 * addInitAction, and receive each custom command once observeOnCustomCommands is started with a
 * command flow. The videoPlayer controller must be assigned from outside before stopPlayer or
 * sendCommand run. Playback progress is published as ticks that only pass while the delegate
 * reports playing.
 */
package ru.renritec.player.core.player

import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.guava.await
import kotlin.time.Duration.Companion.milliseconds
import ru.renritec.multiplatform.core.utils.coroutines.timer.tickerFlow
import ru.renritec.player.core.MultiplePlayersHolderManager
import ru.renritec.player.core.plugin.PlayerClientPlugin
import ru.renritec.player.core.session.PlayingSessionManager

open class CorePlayer(
    internal val delegate: MultiplePlayersHolderManager,
) : Player by delegate, DefaultLifecycleObserver {

    /**
     * Read fresh on each access from the session manager's state; it changes when
     * startNewPlayingSession creates a session.
     */
    val currentSessionId get() = sessionManager.currentPlayingSessionId.value

    private val playerPlugins = mutableSetOf<PlayerClientPlugin>()
    /**
     * Returns the live mutable set itself, so callers see later attachments and can also change
     * the set.
     */
    val attachedPlugins get() = playerPlugins

    /**
     * The thread player calls must come from (media3's application looper: the main one).
     */
    val playerDispatcher: CoroutineDispatcher = Dispatchers.Main

    /**
     * MainScope uses a supervisor job, so one failing init action does not cancel the others.
     */
    private val initActionsScope = MainScope()

    /**
     * Attaches a client plugin: it gets this player, custom commands and its [PlayerClientPlugin.onInit].
     */
    fun attachPlugin(plugin: PlayerClientPlugin) {
        plugin.player = this
        // A set keeps one entry for a plugin attached twice, yet onInit still runs again on the
        // second call.
        playerPlugins.add(plugin)
        plugin.onInit()
    }

    /**
     * mutableSetOf keeps insertion order, so this yields the earliest attached plugin of type T,
     * or null when none matches.
     */
    inline fun <reified T> findPlugin(): T? = attachedPlugins.filterIsInstance<T>().firstOrNull()

    /**
     * Goes through the overridden addListener, so the listener is registered on the delegate, not
     * on videoPlayer.
     */
    fun addPlayerListener(listener: Player.Listener) = addListener(listener)

    /**
     * Runs a plugin's start-up action on the player's thread.
     */
    fun addInitAction(action: suspend () -> Unit) {
        // The action is dispatched to the main looper rather than run inline, even when called
        // from the main thread.
        initActionsScope.launch(playerDispatcher) { action() }
    }

    /**
     * Starts at PlayerState.NONE.
     */
    val playerState = MutableStateFlow(PlayerState.NONE)

    /**
     * The lateinit videoPlayer throws UninitializedPropertyAccessException if used before
     * assignment, as do stopPlayer and sendCommand.
     */
    private val sessionManager = PlayingSessionManager()
    lateinit var videoPlayer: MediaController
    /**
     * Starts at 0, and stopPlayer sets it back to 0.
     */
    private val _videoAspectRatio = MutableStateFlow(0F)

    /**
     * Ticks while the player plays, every 300 ms as the legacy player's progress updates do; the
     * collector reads the position from the player.
     */
    val progressStateChanged: Flow<Unit> = tickerFlow(300.milliseconds).filter { isPlaying }

    /**
     * Stops the MediaController rather than the delegate, unlike stop(), and also resets the
     * aspect ratio.
     */
    open fun stopPlayer() {
        videoPlayer.stop()
        _videoAspectRatio.value = 0F
    }

    internal fun startNewPlayingSession() {
        // Passes this player so the session manager can create a session for it.
        sessionManager.createNewPlayingSession(this)
    }

    suspend fun sendCommand(command: String, args: Bundle): SessionResult? {
        // The same args bundle serves as the command's extras and as the call's arguments.
        val customCommand = SessionCommand(command, args)
        return videoPlayer.sendCustomCommand(customCommand, args)
            .await()
    }

    // Passes every received custom session command on to all attached plugins.
    internal fun observeOnCustomCommands(customCommands: Flow<SessionCommand>, scope: CoroutineScope) {
        // Each call starts another collector in scope, so calling this twice delivers every
        // command to plugins twice; the set is read per command, so later plugins get later
        // commands.
        customCommands.onEach { command ->
            playerPlugins.forEach { plugin ->
                plugin.onCustomCommand(command.customAction, command.customExtras)
            }
        }.launchIn(scope)
    }

    /**
     * These explicit overrides forward to the same delegate as the class-level delegation, so
     * behaviour matches; any Player method not listed here is still forwarded by delegation.
     */
    override fun addListener(listener: Player.Listener) = delegate.addListener(listener)

    override fun addMediaItem(index: Int, mediaItem: MediaItem) = delegate.addMediaItem(index, mediaItem)

    override fun addMediaItem(mediaItem: MediaItem) = delegate.addMediaItem(mediaItem)

    override fun addMediaItems(index: Int, mediaItems: List<MediaItem>) = delegate.addMediaItems(index, mediaItems)

    override fun addMediaItems(mediaItems: List<MediaItem>) = delegate.addMediaItems(mediaItems)

    override fun getContentBufferedPosition() = delegate.contentBufferedPosition

    override fun getContentDuration() = delegate.contentDuration

    override fun getContentPosition() = delegate.contentPosition

    override fun getCurrentAdGroupIndex() = delegate.currentAdGroupIndex

    override fun getCurrentAdIndexInAdGroup() = delegate.currentAdIndexInAdGroup

    override fun getCurrentMediaItem() = delegate.currentMediaItem

    override fun getCurrentMediaItemIndex() = delegate.currentMediaItemIndex

    override fun getCurrentPosition() = delegate.currentPosition

    override fun getCurrentTimeline() = delegate.currentTimeline

    override fun getDuration() = delegate.duration

    override fun getMediaItemAt(index: Int) = delegate.getMediaItemAt(index)

    override fun getMediaItemCount() = delegate.mediaItemCount

    override fun getNextMediaItemIndex() = delegate.nextMediaItemIndex

    override fun getPlayWhenReady() = delegate.playWhenReady

    override fun getPlaybackState() = delegate.playbackState

    override fun getVolume() = delegate.volume

    override fun hasNextMediaItem() = delegate.hasNextMediaItem()

    override fun hasPreviousMediaItem() = delegate.hasPreviousMediaItem()

    override fun isPlaying() = delegate.isPlaying

    override fun isPlayingAd() = delegate.isPlayingAd

    override fun pause() = delegate.pause()

    override fun play() = delegate.play()

    override fun prepare() = delegate.prepare()

    override fun removeListener(listener: Player.Listener) = delegate.removeListener(listener)

    override fun removeMediaItems(fromIndex: Int, toIndex: Int) =
        delegate.removeMediaItems(fromIndex, toIndex)

    override fun replaceMediaItem(index: Int, mediaItem: MediaItem) =
        delegate.replaceMediaItem(index, mediaItem)

    override fun replaceMediaItems(
        fromIndex: Int, toIndex: Int, mediaItems: List<MediaItem>,
    ) = delegate.replaceMediaItems(fromIndex, toIndex, mediaItems)

    override fun seekTo(mediaItemIndex: Int, positionMs: Long) =
        delegate.seekTo(mediaItemIndex, positionMs)

    override fun seekTo(positionMs: Long) = delegate.seekTo(positionMs)

    override fun seekToNextMediaItem() = delegate.seekToNextMediaItem()

    override fun setMediaItem(mediaItem: MediaItem) = delegate.setMediaItem(mediaItem)

    override fun setMediaItems(mediaItems: List<MediaItem>) = delegate.setMediaItems(mediaItems)

    override fun setMediaItems(
        mediaItems: List<MediaItem>,
        startIndex: Int,
        startPositionMs: Long
    ) = delegate.setMediaItems(mediaItems, startIndex, startPositionMs)

    override fun setMediaItems(mediaItems: List<MediaItem>, resetPosition: Boolean) =
        delegate.setMediaItems(mediaItems, resetPosition)


    override fun setPlayWhenReady(playWhenReady: Boolean) =
        delegate.setPlayWhenReady(playWhenReady)

    override fun setVolume(volume: Float) = delegate.setVolume(volume)

    /**
     * Stops the delegate only; videoPlayer and the aspect ratio stay untouched.
     */
    override fun stop() = delegate.stop()

    /**
     * An empty companion gives CorePlayer.Companion as a receiver that extension functions can
     * target.
     */
    companion object
}
