/*
 * Shows the live-streaming Compose screen and keeps a streaming service in step with the view
 * model's stream key. On first creation it asks the view model to load info for the stream id
 * taken from the arguments. After that, each emitted view state starts the service when the key is
 * non-blank and stops it otherwise, and a DONE status is passed to the hosting activity. onStart
 * restarts the service for an already known key and sets the release flag again, and onDestroy
 * checks that flag before stopping the service.
 */
package ru.renritec.main.feature.videostreaming.streamingscreen.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.renritec.core.utils.unsafeLazy
import ru.renritec.main.feature.videostreaming.core.data.api.request.StreamStatus
import ru.renritec.main.feature.videostreaming.runtime.service.StreamingServiceStateHolder
import ru.renritec.main.feature.videostreaming.streamingscreen.api.LiveStreamingHost
import ru.renritec.main.feature.videostreaming.streamingscreen.presentation.streaming.LiveStreamingServiceDelegate
import ru.renritec.uikit.main.theme.RenritecThemeDayNight

class LiveStreamingFragment : Fragment() {

    /**
     * A missing "stream_id" argument becomes an empty string, while requireArguments throws if the
     * fragment has no arguments at all.
     */
    private val streamId: String by unsafeLazy {
        requireArguments().getString("stream_id") ?: ""
    }

    private val liveStreamingViewModel: LiveStreamingViewModel by viewModels()
    private val serviceDelegate: LiveStreamingServiceDelegate by unsafeLazy {
        LiveStreamingServiceDelegate(this)
    }

    private var isNeedReleaseStream = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView {
        return ComposeView(requireContext()).apply {
            // The composition is disposed together with the view tree's lifecycle, so the screen
            // is torn down with the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                RenritecThemeDayNight {
                    LiveStreamingScreen(
                        streamId = streamId,
                        liveStreamingViewModel = liveStreamingViewModel,
                        stateHolder = StreamingServiceStateHolder,
                        share = ::share,
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The viewModels-scoped view model survives recreation, so stream info is requested only
        // on first creation.
        if (savedInstanceState == null) {
            liveStreamingViewModel.updateStreamInfo(streamId)
        }
        // Collection is bound to the view lifecycle, so it ends with the view, and startService
        // runs again for every emission that carries a key.
        liveStreamingViewModel.readOnlyViewStateFlow.onEach { state ->
            if (state.streamKey.isNotBlank()) {
                serviceDelegate.startService(state.streamKey)
            } else {
                serviceDelegate.stopService()
            }
            if (state.streamStatus == StreamStatus.DONE) {
                onStreamStopped()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * The cast throws if the activity does not implement LiveStreamingHost, and the same holds for
     * onStreamStopped.
     */
    fun share(url: String) {
        (activity as LiveStreamingHost).shareStream(url)
    }

    fun onStreamStopped() {
        (activity as LiveStreamingHost).onStreamStopped()
    }

    override fun onStart() {
        super.onStart()
        isNeedReleaseStream = true
        // Reads the current state snapshot, so a blank key before stream info arrives starts
        // nothing here.
        val rtd = liveStreamingViewModel.viewState.streamKey
        if (rtd.isBlank()) return

        serviceDelegate.startService(rtd)
    }

    override fun onDestroy() {
        if (isNeedReleaseStream) {
            serviceDelegate.stopService()
        }
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Once state has been saved, onDestroy no longer stops the service, so a stream survives
        // recreation after a configuration change. The flag is reset to true in onStart.
        isNeedReleaseStream = false
    }

    companion object
}
