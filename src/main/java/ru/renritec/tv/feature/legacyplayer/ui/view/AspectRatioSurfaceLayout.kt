/*
 * Keeps a single SurfaceView child, created by the first setToExoplayer and reused by later ones,
 * and on each measure pass sizes it to the largest box of the set ratio that fits. destroySurface
 * drops it, so the next setToExoplayer builds a new one, and clearExoplayer detaches a player from
 * it.
 */
package ru.renritec.tv.feature.legacyplayer.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.SurfaceView
import android.widget.FrameLayout
import com.google.android.exoplayer2.ExoPlayer

/**
 * Holds the video surface and keeps it at the video's width/height ratio, centred.
 */
class AspectRatioSurfaceLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private var ratioWH = 0f
    private var surfaceView: SurfaceView? = null

    fun setRatioWH(ratio: Float) {
        // Only a changed ratio asks for a new layout pass.
        if (ratioWH != ratio) {
            ratioWH = ratio
            requestLayout()
        }
    }

    /**
     * A DRM stream gets a secure surface.
     */
    fun setToExoplayer(player: ExoPlayer?, isDrm: Boolean) {
        // The secure flag is set only when the surface is created, so isDrm on later calls does
        // not change it until destroySurface.
        val surface = surfaceView ?: SurfaceView(context).also {
            it.setSecure(isDrm)
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
            surfaceView = it
        }
        player?.setVideoSurfaceView(surface)
    }

    fun destroySurface() {
        surfaceView?.let { removeView(it) }
        surfaceView = null
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
        val height = measuredHeight
        // A ratio of 0 or below, or an unmeasured layout, leaves the child as FrameLayout measured
        // it.
        if (ratioWH <= 0f || width == 0 || height == 0) return
        // A 2000x1000 layout with ratio 1.5 is wider than the ratio, so the height stays 1000 and
        // the width becomes 1500; 1000x1000 with ratio 2 keeps the width and gets height 500.
        val (w, h) = if (width.toFloat() / height > ratioWH) {
            (height * ratioWH).toInt() to height
        } else {
            width to (width / ratioWH).toInt()
        }
        surfaceView?.measure(
            MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY),
        )
    }

    companion object {
        fun clearExoplayer(layout: AspectRatioSurfaceLayout?, player: ExoPlayer?) {
            layout?.surfaceView?.let { player?.clearVideoSurfaceView(it) }
        }
    }
}
