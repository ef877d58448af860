/*
 * Shows a VideoStreaming's camera feed through a PreviewView in Compose.
 */
package ru.renritec.main.feature.videostreaming.runtime.ui

import androidx.camera.view.PreviewView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import ru.renritec.main.feature.videostreaming.runtime.VideoStreaming

/**
 * The camera preview of the stream: attached while shown, detached when it leaves composition.
 */
@Composable
internal fun VideoStreamingPreview(
    modifier: Modifier,
    videoStreaming: VideoStreaming,
) {
    val context = LocalContext.current
    // remember keeps one PreviewView across recompositions, so its surfaceProvider stays the same.
    val previewView = remember { PreviewView(context) }
    // Keyed on both values: if videoStreaming changes, the old one is detached and the new one
    // attached.
    DisposableEffect(videoStreaming, previewView) {
        videoStreaming.attachPreview(previewView.surfaceProvider)
        onDispose { videoStreaming.detachPreview() }
    }
    // factory returns the remembered view, so AndroidView shows the same view the effect attached.
    AndroidView(factory = { previewView }, modifier = modifier)
}
