package ru.renritec.player.core

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Timeline

class MultiplePlayersHolderManager : Player {
    override val currentTimeline: Timeline
        get() = TODO("Not yet implemented")
    override val currentMediaItemIndex: Int
        get() = TODO("Not yet implemented")
    override val duration: Long
        get() = TODO("Not yet implemented")
    override val currentPosition: Long
        get() = TODO("Not yet implemented")
    override val currentAdGroupIndex: Int
        get() = TODO("Not yet implemented")
    override val currentAdIndexInAdGroup: Int
        get() = TODO("Not yet implemented")
    override val contentDuration: Long
        get() = TODO("Not yet implemented")
    override val contentPosition: Long
        get() = TODO("Not yet implemented")
    override val isPlayingAd: Boolean
        get() = TODO("Not yet implemented")
    override var playWhenReady: Boolean
        get() = TODO("Not yet implemented")
        set(value) {
            TODO("Not yet implemented")
        }
    override val playbackState: Int
        get() = TODO("Not yet implemented")
    override var volume: Float
        get() = TODO("Not yet implemented")
        set(value) {
            TODO("Not yet implemented")
        }

    override fun prepare() {
        TODO("Not yet implemented")
    }

    override fun play() {
        TODO("Not yet implemented")
    }


    override fun addListener(listener: Player.Listener) {
        TODO("Not yet implemented")
    }

    override fun removeListener(listener: Player.Listener) {
        TODO("Not yet implemented")
    }

    fun setMediaItem(mediaItem: MediaItem) {
        TODO("Not yet implemented")
    }

    fun setMediaItems(mediaItems: List<MediaItem>) {
        TODO("Not yet implemented")
    }

    fun setMediaItems(mediaItems: List<MediaItem?>, resetPosition: Boolean) {
        TODO("Not yet implemented")
    }

    fun setMediaItems(mediaItems: List<MediaItem?>, startIndex: Int, startPositionMs: Long) {
        TODO("Not yet implemented")
    }

    fun addMediaItem(mediaItem: MediaItem) {
        TODO("Not yet implemented")
    }

    fun addMediaItem(index: Int, mediaItem: MediaItem) {
        TODO("Not yet implemented")
    }

    fun addMediaItems(index: Int, mediaItems: List<MediaItem?>) {
        TODO("Not yet implemented")
    }

    fun addMediaItems(mediaItems: List<MediaItem?>) {
        TODO("Not yet implemented")
    }

    fun replaceMediaItem(index: Int, mediaItem: MediaItem) {
        TODO("Not yet implemented")
    }

    fun replaceMediaItems(fromIndex: Int, toIndex: Int, mediaItems: List<MediaItem?>) {
        TODO("Not yet implemented")
    }

    fun removeMediaItems(fromIndex: Int, toIndex: Int) {
        TODO("Not yet implemented")
    }

    fun seekTo(mediaItemIndex: Int, positionMs: Long) {
        TODO("Not yet implemented")
    }

    fun pause() {
        TODO("Not yet implemented")
    }

    fun seekTo(positionMs: Long) {
        TODO("Not yet implemented")
    }

    fun seekToNextMediaItem() {
        TODO("Not yet implemented")
    }

    val nextMediaItemIndex: Int
        get() = TODO("Not yet implemented")

    fun getMediaItemAt(index: Int): MediaItem {
        TODO("Not yet implemented")
    }

    fun hasNextMediaItem(): Boolean {
        TODO("Not yet implemented")
    }

    fun hasPreviousMediaItem(): Boolean {
        TODO("Not yet implemented")
    }

    val currentMediaItem: MediaItem?
        get() = TODO("Not yet implemented")

    val mediaItemCount: Int
        get() = TODO("Not yet implemented")

    override val isPlaying: Boolean
        get() = TODO("Not yet implemented")

    val contentBufferedPosition: Long
        get() = TODO("Not yet implemented")

    override fun stop() {
        TODO("Not yet implemented")
    }
}
