/*
 * Draws a horizontal progress bar whose left part, sized by seenPercent, uses the seen color and
 * whose remainder uses the background color, both starting topMargin pixels below the top. Colors,
 * margin and text size are read once from styled attributes at construction, and setting
 * seenPercent triggers a redraw.
 */
package ru.renritec.rutubecore.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import ru.renritec.rutubecore.R

class VideoProgressView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    private val textPaint = Paint()
    private val bgPaint = Paint()
    private val seenPaint = Paint()
    private var topMargin: Int = 0

    init {
        val typedArray = getContext().obtainStyledAttributes(attrs,  R.styleable.VideoProgressView)
        // A missing color attribute falls back to 0, which is fully transparent.
        bgPaint.color = typedArray.getColor(R.styleable.VideoProgressView_bgColor, 0)
        seenPaint.color = typedArray.getColor(R.styleable.VideoProgressView_seenColor, 0)
        textPaint.color = typedArray.getColor(R.styleable.VideoProgressView_textColor, 0)

        topMargin = typedArray.getDimensionPixelSize(R.styleable.VideoProgressView_topMargin, 0)

        textPaint.textSize = typedArray.getDimensionPixelSize(R.styleable.VideoProgressView_textSize, 0).toFloat()
        typedArray.recycle()
    }

    var seenPercent: Float = 0f
        set(value) {
            field = value
            // Schedules onDraw so the bar reflects the new value.
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        // seenPercent is used as a fraction: a width of 200 and 0.25 give a 50-pixel seen part.
        val seenWidth = width * seenPercent
        canvas.drawRect(0f, topMargin.toFloat(), seenWidth, height.toFloat(), seenPaint)
        canvas.drawRect(seenWidth, topMargin.toFloat(), width.toFloat(), height.toFloat(), bgPaint)
    }

}
