/*
 * Image load listener that darkens the target ImageView once a load succeeds; cancellation, errors
 * and start leave the view untouched.
 */
package ru.renritec.app.ui.fragment.player

import android.graphics.Color
import android.graphics.PorterDuff
import android.widget.ImageView
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult

private class TintOnSuccessListener(private val view: ImageView) : ImageRequest.Listener {
    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        // Black at alpha 180 of 255 in DARKEN mode dims the image without hiding it.
        view.setColorFilter(Color.argb(180, 0, 0, 0), PorterDuff.Mode.DARKEN)
    }

    override fun onCancel(request: ImageRequest) {
    }

    override fun onError(request: ImageRequest, result: ErrorResult) {
    }

    override fun onStart(request: ImageRequest) {
    }
}
