/*
 * Renders a string as a square QR bitmap with ZXing's QRCodeWriter on the IO dispatcher. The
 * encoder returns a boolean matrix scaled to the requested pixel size. It is copied pixel by pixel
 * into a new ARGB bitmap, with set cells in qrColor and the rest in backGroundColor.
 */
package ru.renritec.uikit.tv.utils

import android.graphics.Bitmap
import androidx.annotation.ColorInt
import androidx.core.graphics.set
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class QrGenerator {
    suspend fun generate(
        link: String,
        size: Int,
        padding: Int,
        @ColorInt backGroundColor: Int,
        @ColorInt qrColor: Int
    ): Bitmap = withContext(Dispatchers.IO) {
        val hints = mutableMapOf<EncodeHintType, Any>()
        hints[EncodeHintType.MARGIN] = padding
        val writer = QRCodeWriter()
        // Exceptions from encode, for example on empty input, propagate out of generate.
        val matrix = writer.encode(link, BarcodeFormat.QR_CODE, size, size, hints)

        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        // This makes size squared writes, so 360 px gives 129,600 pixel sets.
        for (x in 0 until size) {
            for (y in 0 until size) {
                bitmap[x, y] =
                    if (matrix[x, y]) qrColor else backGroundColor
            }
        }

        bitmap
    }
}
