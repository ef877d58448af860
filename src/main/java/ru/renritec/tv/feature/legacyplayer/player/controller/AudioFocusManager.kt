/*
 * Requests and abandons system audio focus for media playback through one of three backends,
 * picked once at construction: a no-op one, a legacy stream-based one or an API 26 request-based
 * one. Focus changes pass through one shared listener that reports gain or loss as a Boolean. That
 * listener and requestAudioFocus both hold muteLock, so while muted no focus is requested and no
 * change is reported.
 */
package ru.renritec.tv.feature.legacyplayer.player.controller

import android.annotation.TargetApi
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build

internal class AudioFocusManager(
    audioManager: AudioManager,
    useMuted: Boolean = false,
    useDummy: Boolean = false,
    ignoreTransientLoss: Boolean = false,
    onFocusChangeListener: (isLoss: Boolean) -> Unit
) {

    private val stream: Int = AudioManager.STREAM_MUSIC
    private val focus: Int = AudioManager.AUDIOFOCUS_GAIN

    /**
     * Shared by the listener and requestAudioFocus, so both read muted under the same lock.
     */
    private val muteLock: Any = Any()
    private var muted = useMuted

    /**
     * Only full gain and full or (unless ignoreTransientLoss) transient loss reach the callback.
     * AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK and other codes are ignored.
     */
    private val listener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        synchronized(muteLock) {
            if (!muted) {
                when (focusChange) {
                    AudioManager.AUDIOFOCUS_LOSS -> onFocusChangeListener(false)
                    // With ignoreTransientLoss set, a temporary loss is dropped, so the callback
                    // gets false only for a permanent loss.
                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (!ignoreTransientLoss) onFocusChangeListener(false)
                    AudioManager.AUDIOFOCUS_GAIN -> onFocusChangeListener(true)
                }
            }
        }
    }

    /**
     * useDummy wins over the OS version check, and below API 26 the deprecated stream-type calls
     * are used.
     */
    private val impl: IAudioFocusManager? =
        when {
            useDummy -> DummyImpl()
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> Api26Impl(
                audioManager,
                listener,
                stream,
                focus
            )
            else -> Api21Impl(
                audioManager,
                listener,
                stream,
                focus
            )
        }

    /**
     * Returns the AudioManager result code, or -1 when muted or when the dummy backend is active;
     * -1 differs from the system's failed, granted and delayed codes.
     */
    fun requestAudioFocus(): Int {
        synchronized(muteLock) {
            if (!muted) {
                return impl?.requestAudioFocus() ?: -1
            }
            return -1
        }
    }

    /**
     * Not gated by muted, so focus can be released even while muted; the dummy backend returns -1.
     */
    fun abandonAudioFocus() = impl?.abandonAudioFocus() ?: -1

    private interface IAudioFocusManager {
        fun requestAudioFocus(): Int
        fun abandonAudioFocus(): Int
    }

    private class DummyImpl : IAudioFocusManager {
        override fun requestAudioFocus(): Int = -1
        override fun abandonAudioFocus(): Int = -1
    }

    @TargetApi(8)
    private open class Api8Impl(
        private val audioManager: AudioManager,
        private val listener: AudioManager.OnAudioFocusChangeListener,
        private val stream: Int,
        private val focus: Int
    ) : IAudioFocusManager {

        override fun requestAudioFocus(): Int = audioManager.requestAudioFocus(listener, stream, focus)
        override fun abandonAudioFocus(): Int = audioManager.abandonAudioFocus(listener)
    }


    /**
     * Adds nothing to Api8Impl; it only gives the pre-26 branch its own type.
     */
    @TargetApi(21)
    private class Api21Impl(
        audioManager: AudioManager,
        listener: AudioManager.OnAudioFocusChangeListener,
        stream: Int,
        focus: Int
    ) : Api8Impl(audioManager, listener, stream, focus)

    @TargetApi(26)
    private class Api26Impl(
        private val audioManager: AudioManager,
        listener: AudioManager.OnAudioFocusChangeListener,
        stream: Int,
        focus: Int
    ) : IAudioFocusManager {

        private val attrs: AudioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .setLegacyStreamType(stream)
            .build()

        /**
         * Built once and reused, because abandonAudioFocusRequest must get the same request object
         * that was used to gain focus.
         */
        private val request: AudioFocusRequest = AudioFocusRequest.Builder(focus)
            .setAudioAttributes(attrs)
            .setOnAudioFocusChangeListener(listener)
            .build()

        override fun requestAudioFocus(): Int = audioManager.requestAudioFocus(request)
        override fun abandonAudioFocus(): Int = audioManager.abandonAudioFocusRequest(request)
    }
}
