/*
 * Builds a Compose painter showing a QR code for a string. The code is generated on the IO
 * dispatcher by QrGenerator inside a LaunchedEffect keyed on the content. Until a bitmap is ready,
 * or while the content is empty, the painter draws a transparent square of the requested size.
 */
package ru.renritec.uikit.tv.utils

import android.graphics.Bitmap
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun rememberQrBitmapPainter(
    content: String,
    size: Dp = 360.dp,
    padding: Dp = 0.dp,
    onQrGenerated: () -> Unit,
    @ColorInt backGroundColor: Int = Color.WHITE,
    @ColorInt qrColor: Int = Color.BLACK
): BitmapPainter {
    val density = LocalDensity.current
    // Dp sizes become whole pixels for the bitmap, so 360.dp at density 2 gives 720 px.
    val sizePx = with(density) { size.roundToPx() }
    val paddingPx = with(density) { padding.roundToPx() }
    val generator = remember { QrGenerator() }
    // Keyed on content so that a new string starts from null rather than showing the previous
    // code.
    val bitmap = remember(content) { mutableStateOf<Bitmap?>(null) }

    // Size, padding and colors are not keys, so changing only those does not regenerate.
    LaunchedEffect(content) {
        // Empty input skips generation, so onQrGenerated is not called and the placeholder stays.
        if (content.isEmpty()) {
            return@LaunchedEffect
        }

        bitmap.value = generator.generate(
            link = content,
            size = sizePx,
            padding = paddingPx,
            backGroundColor = backGroundColor,
            qrColor = qrColor
        )
        onQrGenerated()
    }

    // A new painter is created whenever the stored bitmap changes.
    val painter = remember(bitmap.value) {
        // eraseColor(0) makes every pixel fully transparent.
        val initialBitmap = bitmap.value ?: Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888)
            .apply { eraseColor(0) }
        BitmapPainter(initialBitmap.asImageBitmap())
    }

    return painter
}
