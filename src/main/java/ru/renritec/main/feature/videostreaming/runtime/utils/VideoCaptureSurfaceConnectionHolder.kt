/*
 * Pairs the camera's SurfaceRequest with the encoder's surface, with every access under the
 * object's lock.
 */
package ru.renritec.main.feature.videostreaming.runtime.utils

import android.view.Surface
import androidx.camera.core.SurfaceRequest
import ru.renritec.main.feature.videostreaming.camera.CameraXVideoCaptureRequester
import ru.renritec.main.feature.videostreaming.encoder.video.EncoderSurfaceProvider

/**
 * Соединяет запрос поверхности от захвата камеры с входной поверхностью видео энкодера,
 * как только есть и то, и другое.
 */
internal class VideoCaptureSurfaceConnectionHolder : CameraXVideoCaptureRequester, EncoderSurfaceProvider {
    private var request: SurfaceRequest? = null
    private var surface: Surface? = null

    @Synchronized
    override fun onSurfaceRequested(request: SurfaceRequest) {
        this.request = request
        connect()
    }

    @Synchronized
    override fun onEncoderSurface(surface: Surface?) {
        // A null surface leaves a pending request waiting for the next non-null one.
        this.surface = surface
        connect()
    }

    @Synchronized
    fun clear() {
        // Tells CameraX that a pending request will get no surface, before both references are
        // dropped.
        request?.willNotProvideSurface()
        request = null
        surface = null
    }

    private fun connect() {
        val request = request ?: return
        val surface = surface ?: return
        // Cleared first so each request is answered once; the surface stays for later requests.
        this.request = null
        // Runnable::run runs the result listener on the providing thread, and the listener does
        // nothing.
        request.provideSurface(surface, Runnable::run) {}
    }
}
