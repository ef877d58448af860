package ru.renritec.coil.transformations.blur

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import coil3.size.Size
import coil3.transform.Transformation
import ru.renritec.coil.transformations.resolveSize

/**
 * Blurs the image: on the GPU from API 31 ([HardwareRendererBlur]), else by scaling it down by
 * radius times sampling and back up.
 */
class BlurTransformation(
    private val context: Context,
    private val radius: Int,
    private val sampling: Int,
) : Transformation() {

    override val cacheKey: String
        get() = "BlurTransformation-$radius-$sampling"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            HardwareRendererBlur(radius, sampling).transform(input, size)
        } else {
            val (width, height) = getOriginalSize(input, size)
            val (smallWidth, smallHeight) = getScaledSize(width, height, radius * sampling)
            val small = Bitmap.createScaledBitmap(input, smallWidth, smallHeight, true)
            Bitmap.createScaledBitmap(small, width, height, true)
        }
}

internal fun getOriginalSize(source: Bitmap, size: Size): Pair<Int, Int> = size.resolveSize(source)

/**
 * The size divided by sampling, at least one pixel on each side.
 */
internal fun getScaledSize(width: Int, height: Int, sampling: Int): Pair<Int, Int> =
    (width / sampling.coerceAtLeast(1)).coerceAtLeast(1) to (height / sampling.coerceAtLeast(1)).coerceAtLeast(1)
