/*
 * Loads an image from a content Uri as a half-size RGB_565 bitmap, resizes it to 1024 pixels wide
 * while keeping its aspect ratio, then rotates it; getByteArray encodes a bitmap as JPEG at
 * quality 80, all in memory.
 */
package ru.renritec.stream_creating.utlis

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri

import java.io.ByteArrayOutputStream

fun getScaledBitmap(uri: Uri, rotate: Int, context: Context): Bitmap? {

    val imageStream = context.contentResolver.openInputStream(uri)

    var bitmap = imageStream.use {
        val operations = BitmapFactory.Options()
        operations.inPreferredConfig = Bitmap.Config.RGB_565
        operations.inScaled = true
        operations.inSampleSize = 2
        operations.inTargetDensity = 2048

        // If decoding with these options yields null, the Uri is reopened and decoded with default
        // options, because the first stream has already been read.
        BitmapFactory.decodeStream(it, null, operations)
        ?: context.contentResolver.openInputStream(uri)?.use { fresh -> BitmapFactory.decodeStream(fresh) }
    }

    if (bitmap != null) {
        val matrix = Matrix()
        // Any other angle leaves the matrix as identity, so the image is not rotated.
        when (rotate) {
            0 -> {
                matrix.postRotate(0.0f)
            }
            90 -> {
                matrix.postRotate(90.0f)
            }
            180 -> {
                matrix.postRotate(180.0f)
            }
        }

        // Height uses integer math: a 2000x1500 source gives 1024 * 1500 / 2000 = 768 rows.
        bitmap = Bitmap.createScaledBitmap(
            bitmap,
            1024,
            1024 * bitmap.height / bitmap.width,
            true
        )

        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
    return bitmap
}

fun getByteArray(bmp: Bitmap): ByteArray {
    val stream = ByteArrayOutputStream()
    bmp.compress(Bitmap.CompressFormat.JPEG, 80, stream)
    return stream.toByteArray()
}
