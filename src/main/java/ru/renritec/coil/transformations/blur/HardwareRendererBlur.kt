/*
 * Blurs a bitmap on the GPU. The input, downscaled when sampling is above 1, is drawn into a
 * RenderNode that carries a blur RenderEffect. A HardwareRenderer renders it into an ImageReader
 * surface, and the result is read back as a hardware-backed Bitmap. When sampling is above 1, the
 * blurred result is scaled back up to the original size, so sampling trades detail for less GPU
 * work.
 */
package ru.renritec.coil.transformations.blur

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.HardwareRenderer
import android.graphics.PixelFormat
import android.graphics.RenderEffect
import android.graphics.RenderNode
import android.graphics.Shader
import android.hardware.HardwareBuffer
import android.media.ImageReader
import coil3.size.Size

@SuppressLint("UseKtx")
class HardwareRendererBlur(
    @JvmField val radius: Int,
    @JvmField val sampling: Int,
) {

    fun transform(source: Bitmap, size: Size): Bitmap {
        val (origWidth, origHeight) = getOriginalSize(source, size)
        val (width, height) = getScaledSize(origWidth, origHeight, sampling)

        val input = if (sampling > 1) {
            Bitmap.createScaledBitmap(source, width, height, true)
        } else {
            source
        }

        // One RGBA image is enough because exactly one frame is rendered; the usage flags let the
        // GPU draw into the buffer and later sample it as a bitmap.
        val imageReader = ImageReader.newInstance(
            /* width = */ width,
            /* height = */ height,
            /* format = */ PixelFormat.RGBA_8888,
            /* maxImages = */ 1,
            /* usage = */ HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE or HardwareBuffer.USAGE_GPU_COLOR_OUTPUT
        )

        val renderNode = RenderNode("BlurEffect")
        renderNode.setPosition(0, 0, width, height)
        // MIRROR tiling reflects edge pixels into the blur, so the borders do not fade toward
        // transparency.
        renderNode.setRenderEffect(
            RenderEffect.createBlurEffect(
                radius.toFloat(),
                radius.toFloat(),
                Shader.TileMode.MIRROR
            )
        )
        val renderer = HardwareRenderer()
        renderer.setSurface(imageReader.surface)
        renderer.setContentRoot(renderNode)
        val recordingCanvas = renderNode.beginRecording()
        recordingCanvas.drawBitmap(input, 0f, 0f, null)
        renderNode.endRecording()
        // Waiting for present makes sure the frame has reached the reader before acquireNextImage
        // is called.
        renderer.createRenderRequest()
            .setWaitForPresent(true)
            .syncAndDraw()

        val renderImage = imageReader.acquireNextImage() ?: throw RuntimeException("No Image")
        val hardwareBuffer = renderImage.hardwareBuffer ?: throw RuntimeException("No HardwareBuffer")
        val hardwareBitmap = Bitmap.wrapHardwareBuffer(hardwareBuffer, null)
            ?: throw RuntimeException("Create Bitmap Failed")
        hardwareBuffer.close()
        renderImage.close()
        imageReader.close()
        renderNode.discardDisplayList()
        renderer.destroy()

        return if (sampling > 1) {
            Bitmap.createScaledBitmap(hardwareBitmap, origWidth, origHeight, true)
        } else {
            hardwareBitmap
        }
    }

}
