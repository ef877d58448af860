/*
 * Turns a channel image, given as a URI string plus an orientation, into upload bytes or bounds by
 * passing decoding and encoding to BitmapHandler. Every handler call runs on the IO dispatcher,
 * and the string is parsed into a Uri in one place. The background path decodes a bitmap first and
 * then encodes it. The bounds path decodes the image again and keeps only its size.
 */
package ru.renritec.multiplatform.shared.profile.profilesettings.domain

import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ru.renritec.multiplatform.shared.profile.profilesettings.domain.channelsettings.models.ChannelImageModel
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.channelsettings.models.ChannelSettingsException

internal class BitmapInteractorImpl(
    private val bitmapHandler: BitmapHandler,
) : BitmapInteractor {

    /**
     * Возвращает ByteArray, готовый к отправке на сервер в качестве аватарки
     *
     * @param image - картинка
     */
    override suspend fun getAvatarBytesOrThrow(image: ChannelImageModel): ByteArray =
        withContext(Dispatchers.IO) {
            // A null result from the handler becomes ImageNotFoundException, so callers get either
            // bytes or an exception.
            bitmapHandler.getAvatarBytes(
                uri = getUri(image),
                orientation = image.orientation,
            ) ?: throw ChannelSettingsException.ImageNotFoundException()
        }

    /**
     * Возвращает ByteArray фоновой картинки
     *
     * @param image - картинка
     */
    override suspend fun getBackgroundImageAsByteArray(image: ChannelImageModel): ByteArray {
        val bitmap = createBackgroundBitmapOrThrow(image)
        return getBitmapAsByteArrayOrThrow(bitmap)
    }

    /**
     * Возвращает область фоновой картинки
     *
     * @param image - картинка
     */
    override suspend fun getValidBackgroundRect(image: ChannelImageModel): Rect {
        val bitmap = createBackgroundBitmapOrThrow(image)
        // The rectangle covers the whole decoded bitmap, so a 1920x1080 bitmap yields Rect(0, 0,
        // 1920, 1080).
        return Rect(0, 0, bitmap.width, bitmap.height)
    }

    /**
     * Возвращает bitmap, пригодный для добавления фона
     *
     * @param image - картинка
     */
    private suspend fun createBackgroundBitmapOrThrow(image: ChannelImageModel): Bitmap =
        withContext(Dispatchers.IO) {
            bitmapHandler.createBackgroundBitmap(
                uri = getUri(image),
                orientation = image.orientation,
            )
        }

    /**
     * Возвращает ByteArray из переданного bitmap
     */
    private suspend fun getBitmapAsByteArrayOrThrow(bmp: Bitmap): ByteArray =
        withContext(Dispatchers.IO) {
            bitmapHandler.getBitmapAsByteArray(bmp = bmp)
        }

    /**
     * Uri.parse does not validate the string.
     */
    private fun getUri(image: ChannelImageModel): Uri = Uri.parse(image.uri)

    companion object
}
