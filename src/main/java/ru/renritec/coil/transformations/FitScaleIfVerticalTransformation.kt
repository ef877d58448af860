/*
 * Scales a bitmap to the request size in one of two ways, chosen by its orientation. Portrait
 * images, taller than wide, are fitted whole inside the target and centered. Square and landscape
 * images are scaled to cover the target and cropped around the center. Both paths return the input
 * unchanged when no resize is needed.
 */
package ru.renritec.coil.transformations

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import coil3.size.Size
import coil3.transform.Transformation

/**
 * Если изображение вертикальное возвращает [centerInside], в остальных случаях - [centerCrop]
 */
class FitScaleIfVerticalTransformation : Transformation() {

    /**
     * The key is a fixed string because the class has no parameters, so every instance gives the
     * same output for the same input.
     */
    override val cacheKey: String
        get() = "FitScaleIfVerticalTransformation"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val (width, height) = input.width to input.height
        return when {
            height > width -> centerInside(input, size)
            else -> centerCrop(input, size)
        }
    }

    @SuppressLint("UseKtx")
    fun centerCrop(input: Bitmap, size: Size): Bitmap {
        val (dstWidth, dstHeight) = size.resolveSize(input)
        val srcWidth = input.width
        val srcHeight = input.height
        if (srcWidth == dstWidth && srcHeight == dstHeight) {
            // No resize necessary.
            return input
        }

        // Resize srcWidth and srcHeight based on the target dimensions.
        val multiplier = maxOf(dstWidth.toFloat() / srcWidth, dstHeight.toFloat() / srcHeight)
        // The larger ratio makes the image cover the target. For example, 400x200 into 100x100
        // gives a ratio of 0.5, a 200x100 bitmap, an xOffset of 50 and a yOffset of 0.
        val resizedWidth = (multiplier * srcWidth).toInt()
        val resizedHeight = (multiplier * srcHeight).toInt()
        val resized = Bitmap.createScaledBitmap(input, resizedWidth, resizedHeight, true)

        // Center crop the image.
        val xOffset = (resizedWidth - dstWidth) / 2
        val yOffset = (resizedHeight - dstHeight) / 2
        return Bitmap.createBitmap(resized, xOffset, yOffset, dstWidth, dstHeight)
    }

    @SuppressLint("UseKtx")
    fun centerInside(input: Bitmap, size: Size): Bitmap {
        val (dstWidth, dstHeight) = size.resolveSize(input)
        val srcWidth = input.width
        val srcHeight = input.height
        // Images that already fit are never enlarged; they are returned as they are, even when
        // smaller than the target.
        if (srcWidth <= dstWidth && srcHeight <= dstHeight) {
            // No resize necessary.
            return input
        }

        // The smaller ratio keeps the whole image inside the target. For example, 200x400 into
        // 100x100 gives 0.25 and a 50x100 bitmap drawn at left 25, top 0, leaving margins on both
        // sides of dst.
        val multiplier = minOf(dstWidth / srcWidth.toFloat(), dstHeight / srcHeight.toFloat())
        val resizedWidth = srcWidth * multiplier
        val resizedHeight = srcHeight * multiplier
        val resized = Bitmap.createScaledBitmap(
            /* src = */ input,
            /* dstW = */ resizedWidth.toInt(),
            /* dstH = */ resizedHeight.toInt(),
            /* filter = */ true
        )

        // Draw the resized bitmap onto the canvas.
        val dst = Bitmap.createBitmap(dstWidth, dstHeight, input.config ?: Bitmap.Config.ARGB_8888)
        val left = (dstWidth - resizedWidth) / 2f
        val top = (dstHeight - resizedHeight) / 2f
        val canvas = Canvas(dst)
        canvas.drawBitmap(resized, left, top, null)
        return dst
    }
}
