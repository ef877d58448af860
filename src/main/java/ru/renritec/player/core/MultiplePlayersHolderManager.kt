/*
 * Lets one Player object switch between several underlying players at run time. A Holder keeps the
 * current target and a reflection proxy that forwards each Player call to whatever player the
 * Holder holds when the call is made. The class delegates all Player methods to that proxy and
 * overrides a set of them to call the current player directly. Setting currentPlayer changes the
 * target for both paths at once, but no position, items or listeners move over to the new player.
 */
package ru.renritec.player.core

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy

/**
 * Holds the players of one screen (the session's controller, a cast player) and sends every
 * [Player] call to the one set in [currentPlayer].
 */
class MultiplePlayersHolderManager private constructor(
    private val holder: Holder,
) : Player by holder.proxy {

    /**
     * Wraps the given player in a new Holder as the first current player; the private primary
     * constructor keeps callers from handling a Holder.
     */
    constructor(player: Player) : this(Holder(player))

    /**
     * Reads and writes go straight to the holder, so a new value takes effect on the very next
     * call through either the proxy or the overrides, and earlier calls are not replayed on it.
     */
    var currentPlayer: Player
        get() = holder.player
        set(value) {
            holder.player = value
        }

    /**
     * The proxy reads the player property each time it is invoked, so one proxy instance follows
     * every reassignment.
     */
    private class Holder(var player: Player) {
        val proxy = Proxy.newProxyInstance(
            Player::class.java.classLoader,
            arrayOf(Player::class.java),
        ) { _, method, args ->
            try {
                // Proxy passes null args for methods without parameters, so an empty array is
                // spread instead.
                method.invoke(player, *(args ?: emptyArray()))
            } catch (e: InvocationTargetException) {
                // Method.invoke wraps whatever the target throws, so rethrowing the cause shows
                // callers the player's own exception and not the reflection wrapper.
                throw e.targetException
            }
        } as Player
    }

    /**
     * Each override from here on calls the current player directly and skips reflection, with the
     * same result as the proxy path because both read holder.player.
     */
    override fun getCurrentTimeline(): Timeline = currentPlayer.currentTimeline
    override fun getCurrentMediaItemIndex(): Int = currentPlayer.currentMediaItemIndex
    override fun getDuration(): Long = currentPlayer.duration
    override fun getCurrentPosition(): Long = currentPlayer.currentPosition
    override fun getCurrentAdGroupIndex(): Int = currentPlayer.currentAdGroupIndex
    override fun getCurrentAdIndexInAdGroup(): Int = currentPlayer.currentAdIndexInAdGroup
    override fun getContentDuration(): Long = currentPlayer.contentDuration
    override fun getContentPosition(): Long = currentPlayer.contentPosition
    override fun isPlayingAd(): Boolean = currentPlayer.isPlayingAd
    override fun getPlayWhenReady(): Boolean = currentPlayer.playWhenReady

    override fun setPlayWhenReady(playWhenReady: Boolean) {
        currentPlayer.playWhenReady = playWhenReady
    }
    override fun getPlaybackState(): Int = currentPlayer.playbackState
    override fun getVolume(): Float = currentPlayer.volume

    override fun setVolume(volume: Float) {
        currentPlayer.volume = volume
    }

    override fun prepare() {
        currentPlayer.prepare()
    }

    override fun play() {
        currentPlayer.play()
    }


    /**
     * The listener goes to the player that is current now; after a switch it stays on the old
     * player and hears nothing from the new one.
     */
    override fun addListener(listener: Player.Listener) {
        currentPlayer.addListener(listener)
    }

    /**
     * Only the current player is asked, so a listener must be removed while the player it was
     * added to is still current.
     */
    override fun removeListener(listener: Player.Listener) {
        currentPlayer.removeListener(listener)
    }

    /**
     * Items land only in the current player's playlist and stay there after a switch.
     */
    override fun setMediaItem(mediaItem: MediaItem) {
        currentPlayer.setMediaItem(mediaItem)
    }

    override fun setMediaItems(mediaItems: List<MediaItem>) {
        currentPlayer.setMediaItems(mediaItems)
    }

    override fun setMediaItems(mediaItems: List<MediaItem>, resetPosition: Boolean) {
        currentPlayer.setMediaItems(mediaItems, resetPosition)
    }

    override fun setMediaItems(mediaItems: List<MediaItem>, startIndex: Int, startPositionMs: Long) {
        currentPlayer.setMediaItems(mediaItems, startIndex, startPositionMs)
    }

    override fun addMediaItem(mediaItem: MediaItem) {
        currentPlayer.addMediaItem(mediaItem)
    }

    override fun addMediaItem(index: Int, mediaItem: MediaItem) {
        currentPlayer.addMediaItem(index, mediaItem)
    }

    override fun addMediaItems(index: Int, mediaItems: List<MediaItem>) {
        currentPlayer.addMediaItems(index, mediaItems)
    }

    override fun addMediaItems(mediaItems: List<MediaItem>) {
        currentPlayer.addMediaItems(mediaItems)
    }

    override fun replaceMediaItem(index: Int, mediaItem: MediaItem) {
        currentPlayer.replaceMediaItem(index, mediaItem)
    }

    override fun replaceMediaItems(fromIndex: Int, toIndex: Int, mediaItems: List<MediaItem>) {
        currentPlayer.replaceMediaItems(fromIndex, toIndex, mediaItems)
    }

    override fun removeMediaItems(fromIndex: Int, toIndex: Int) {
        currentPlayer.removeMediaItems(fromIndex, toIndex)
    }

    override fun seekTo(mediaItemIndex: Int, positionMs: Long) {
        currentPlayer.seekTo(mediaItemIndex, positionMs)
    }

    override fun pause() {
        currentPlayer.pause()
    }

    override fun seekTo(positionMs: Long) {
        currentPlayer.seekTo(positionMs)
    }

    override fun seekToNextMediaItem() {
        currentPlayer.seekToNextMediaItem()
    }

    override fun getNextMediaItemIndex(): Int = currentPlayer.nextMediaItemIndex

    override fun getMediaItemAt(index: Int): MediaItem = currentPlayer.getMediaItemAt(index)

    override fun hasNextMediaItem(): Boolean = currentPlayer.hasNextMediaItem()

    override fun hasPreviousMediaItem(): Boolean = currentPlayer.hasPreviousMediaItem()

    override fun getCurrentMediaItem(): MediaItem? = currentPlayer.currentMediaItem

    override fun getMediaItemCount(): Int = currentPlayer.mediaItemCount

    override fun isPlaying(): Boolean = currentPlayer.isPlaying

    override fun getContentBufferedPosition(): Long = currentPlayer.contentBufferedPosition

    override fun stop() {
        currentPlayer.stop()
    }
}
