/*
 * Starts and stops the foreground streaming service from a fragment. The start intent carries no
 * extras, so the stream URL goes into StreamingServiceStateHolder first and the service reads it
 * from there.
 */
package ru.renritec.main.feature.videostreaming.streamingscreen.presentation.streaming

import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import ru.renritec.main.feature.videostreaming.runtime.StreamConfiguration
import ru.renritec.main.feature.videostreaming.runtime.service.LiveStreamingService
import ru.renritec.main.feature.videostreaming.runtime.service.StreamingServiceStateHolder

/**
 * Starts and stops the streaming service for the screen; the stream address reaches the service
 * through StreamingServiceStateHolder.
 */
internal class LiveStreamingServiceDelegate(
    private val fragment: Fragment,
) {

    /**
     * requireContext throws if the fragment is not attached, so both calls need an attached
     * fragment.
     */
    private val context get() = fragment.requireContext().applicationContext

    fun startService(streamUrl: String) {
        // This must run before the start intent, because the intent itself does not carry the URL.
        StreamingServiceStateHolder.setConfiguration(StreamConfiguration(streamUrl))
        ContextCompat.startForegroundService(context, Intent(context, LiveStreamingService::class.java))
    }

    fun stopService() {
        context.stopService(Intent(context, LiveStreamingService::class.java))
    }
}
