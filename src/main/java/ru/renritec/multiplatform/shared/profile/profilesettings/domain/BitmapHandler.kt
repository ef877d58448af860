package ru.renritec.multiplatform.shared.profile.profilesettings.domain

import android.graphics.Bitmap
import android.net.Uri

/**
 * Decoding and encoding of picked images, turned upright by their EXIF orientation.
 */
internal interface BitmapHandler {
    fun getAvatarBytes(uri: Uri, orientation: Int): ByteArray?

    fun createBackgroundBitmap(uri: Uri, orientation: Int): Bitmap

    fun getBitmapAsByteArray(bmp: Bitmap): ByteArray
}
