/*
 * Shows the camera preview filling its box, overlays a switch-camera icon at the top end, and
 * forwards streaming errors to the view model. The icon follows the shared picture-in-picture
 * flag, and error collection lasts while this composable stays composed with the same
 * VideoStreaming.
 */
package ru.renritec.main.feature.videostreaming.streamingscreen.presentation.streaming

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import ru.renritec.main.feature.videostreaming.runtime.VideoStreaming
import ru.renritec.main.feature.videostreaming.runtime.ui.VideoStreamingPreview
import ru.renritec.main.feature.videostreaming.streamingscreen.R
import ru.renritec.main.feature.videostreaming.streamingscreen.presentation.LiveStreamingViewModel
import ru.renritec.multiplatform.core.appium.appiumTag

@Composable
internal fun CameraView(
    modifier: Modifier,
    videoStreaming: VideoStreaming,
    liveStreamingViewModel: LiveStreamingViewModel
) {
    // Despite its name, this holds the picture-in-picture flag itself, true while in PiP.
    // collectAsState starts from the StateFlow's current value, so the first frame already hides
    // or shows the icon correctly.
    val isCameraChangeVisible by LiveStreamingPictureInPictureHelper.observeOnPipMode().collectAsState()
    Box(
        modifier = modifier.appiumTag("live_streaming_camera_surface"),
        contentAlignment = Alignment.TopStart
    ) {
        // Declared first so the icon, a later Box child, is drawn on top of it.
        VideoStreamingPreview(
            modifier = Modifier.fillMaxSize(),
            videoStreaming = videoStreaming,
        )

        // The camera switch icon is hidden while in picture-in-picture mode
        if (isCameraChangeVisible.not()) {
            // A tap calls switchCamera on the stream directly, without going through the view
            // model.
            Image(
                modifier = Modifier
                    .padding(16.dp)
                    .size(24.dp)
                    .align(Alignment.TopEnd)
                    .clickable { videoStreaming.switchCamera() }
                    .appiumTag("live_streaming_camera_icon"),
                painter = painterResource(R.drawable.icon_livestreaming_change_camera),
                contentDescription = null,
                contentScale = ContentScale.Inside
            )
        }
    }
    // Keyed on videoStreaming: passing a different instance cancels the old collection and starts
    // a new one. Leaving composition cancels it too.
    LaunchedEffect(videoStreaming) {
        videoStreaming.observeOnError()
            .collect { error ->
                liveStreamingViewModel.onStreamingError(error)
            }
    }
}
