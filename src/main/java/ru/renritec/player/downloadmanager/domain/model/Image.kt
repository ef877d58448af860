/*
 * Holds image data as raw bytes, a nullable Bitmap or a nullable Drawable, plus an exception for
 * output stream writing failures.
 */
package ru.renritec.player.downloadmanager.domain.model

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

interface Image {
    /**
     * These are plain classes, so two instances are equal only when they are the same object.
     */
    class ByteArrayImage(val image: ByteArray) : Image

    class BitmapImage(val image: Bitmap?) : Image

    class DrawableImage(val image: Drawable?) : Image

    class WriteToOutputStreamException(override val message: String? = null) : Exception(message)
}
