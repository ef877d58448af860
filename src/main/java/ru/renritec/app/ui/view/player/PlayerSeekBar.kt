/*
 * Draws a custom timeline inside the horizontal padding: a full-width track, a filled part up to
 * the progress fraction, and thin marks at chapter starts. Progress comes in either as a fraction
 * or as watched milliseconds, and milliseconds need setDuration first. Each update clamps the
 * value and redraws. Focus only thickens the track.
 */
package ru.renritec.app.ui.view.player

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import ru.renritec.tv.feature.legacyplayer.model.RtVideoChapter

/**
 * The player's timeline: progress as a fraction of the video, with chapter boundaries marked.
 */
class PlayerSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val trackPaint = Paint().apply { color = TRACK_COLOR }
    private val progressPaint = Paint().apply { color = PROGRESS_COLOR }
    private val markPaint = Paint().apply { color = MARK_COLOR }
    /**
     * Stays 0 until setDuration is called. While it is 0, updateProgressBySeenTime does nothing,
     * which avoids dividing by zero.
     */
    private var durationMs = 0
    private var segments: List<Float> = emptyList()

    /** Position as a fraction of the video, 0..1. */
    var progress: Float = 0f
        private set

    /** X of the progress point inside this view. */
    val progressPosition: Float
        get() = paddingLeft + (width - paddingLeft - paddingRight) * progress

    init {
        isFocusable = true
        // Redraws on every focus change because onDraw picks the track height from isFocused.
        setOnFocusChangeListener { _, _ -> invalidate() }
    }

    fun setDuration(durationMs: Int) {
        this.durationMs = durationMs
    }

    fun setSegments(chapters: Collection<RtVideoChapter>) {
        // Chapter starts are kept as fractions of the track. A start of 0 is dropped because it
        // would only mark the left edge. Values are not clamped, so a start above 1 would be drawn
        // past the track end.
        segments = chapters.map { it.start }.filter { it > 0f }
        invalidate()
    }

    fun updateProgress(progress: Float) {
        this.progress = progress.coerceIn(0f, 1f)
        invalidate()
    }

    fun updateProgressBySeenTime(seenTimeMs: Long) {
        // Example: 30 000 ms seen of a 120 000 ms video gives 0.25. A seen time beyond the
        // duration is clamped to 1.
        if (durationMs > 0) updateProgress(seenTimeMs.toFloat() / durationMs)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Heights are in dp. On a screen with density 2.0, the track is 8 px tall, or 16 px when
        // focused.
        val trackHeight = if (isFocused) FOCUSED_TRACK_HEIGHT * resources.displayMetrics.density else TRACK_HEIGHT * resources.displayMetrics.density
        val top = (height - trackHeight) / 2
        val start = paddingLeft.toFloat()
        val end = (width - paddingRight).toFloat()
        canvas.drawRect(start, top, end, top + trackHeight, trackPaint)
        canvas.drawRect(start, top, progressPosition, top + trackHeight, progressPaint)
        segments.forEach {
            val x = start + (end - start) * it
            // Each mark is 2 px wide and centred on its x position.
            canvas.drawRect(x - 1, top, x + 1, top + trackHeight, markPaint)
        }
    }

    private companion object {
        const val TRACK_COLOR = 0x66FFFFFF
        const val PROGRESS_COLOR = 0xFF2E7DF6.toInt()
        const val MARK_COLOR = 0xFF000000.toInt()
        const val TRACK_HEIGHT = 4
        const val FOCUSED_TRACK_HEIGHT = 8
    }
}
