package ru.renritec.coil.transformations

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.ColorInt
import coil3.request.ImageRequest
import coil3.request.maxBitmapSize
import coil3.size.Size
import coil3.size.pxOrElse
import coil3.transform.Transformation
import ru.renritec.coil.extensions.appendTransformations

/** The largest side of a decoded bitmap, see [limitBitmap]. */
private const val MAX_BITMAP_SIDE = 1920

/**
 * The target size in pixels; an undefined side takes the bitmap's own.
 */
internal fun Size.resolveSize(input: Bitmap): Pair<Int, Int> =
    width.pxOrElse { input.width } to height.pxOrElse { input.height }

fun ImageRequest.Builder.fitScaleIfVertical(): ImageRequest.Builder =
    appendTransformations(FitScaleIfVerticalTransformation())

fun ImageRequest.Builder.circleStroke(@ColorInt color: Int, strokeWidth: Float): ImageRequest.Builder =
    appendTransformations(CircleStrokeTransformation(color, strokeWidth))

/**
 * Keeps decoded bitmaps within [MAX_BITMAP_SIDE] on each side.
 */
fun ImageRequest.Builder.limitBitmap(): ImageRequest.Builder =
    maxBitmapSize(Size(MAX_BITMAP_SIDE, MAX_BITMAP_SIDE))

/**
 * Draws a circle outline of the given colour and width inside the bitmap's edges.
 */
class CircleStrokeTransformation(
    @ColorInt private val color: Int,
    private val strokeWidth: Float,
) : Transformation() {

    override val cacheKey: String
        get() = "CircleStrokeTransformation-$color-$strokeWidth"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val output = input.copy(input.config ?: Bitmap.Config.ARGB_8888, true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            this.color = this@CircleStrokeTransformation.color
            this.strokeWidth = this@CircleStrokeTransformation.strokeWidth
        }
        val radius = minOf(output.width, output.height) / 2f - strokeWidth / 2f
        Canvas(output).drawCircle(output.width / 2f, output.height / 2f, radius, paint)
        return output
    }
}
