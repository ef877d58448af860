package ru.renritec.coil.transformations

import android.graphics.Bitmap
import android.graphics.Color
import coil3.ImageLoader
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.allowHardware
import coil3.toBitmap
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import ru.renritec.app.AppTest
import ru.renritec.coil.extensions.circleCrop

/** The image transformations as the app's views ask for them (ProjectInfoView): the poster's fit and the avatar's ring. */
class TransformationsTest : AppTest() {
    private val context = RuntimeEnvironment.getApplication()

    private fun load(width: Int, height: Int, setup: ImageRequest.Builder.() -> Unit): Bitmap = runBlocking {
        val source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val request = ImageRequest.Builder(context).data(source).size(60, 60).allowHardware(false).apply(setup).build()
        val result = ImageLoader(context).execute(request)
        ((result as? SuccessResult) ?: throw (result as ErrorResult).throwable).image.toBitmap()
    }

    @Test
    fun theTransformationsShapeTheImage() {
        // A tall poster fits inside the frame; a wide one fills it.
        val tall = load(100, 300) { fitScaleIfVertical() }
        assertEquals(listOf(60, 60, Color.TRANSPARENT, Color.RED), listOf(tall.width, tall.height, tall.getPixel(2, 30), tall.getPixel(30, 30)))
        val wide = load(300, 100) { fitScaleIfVertical() }
        assertEquals(listOf(60, 60, Color.RED), listOf(wide.width, wide.height, wide.getPixel(2, 30)))
        // The avatar: a circle with a white ring.
        val avatar = load(60, 60) { circleCrop(); circleStroke(Color.WHITE, 2f) }
        assertEquals(listOf(Color.TRANSPARENT, Color.WHITE, Color.RED), listOf(avatar.getPixel(1, 1), avatar.getPixel(30, 1), avatar.getPixel(30, 30)))
    }
}
