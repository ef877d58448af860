/*
 * A radio button that, while focused, draws a white dashed underline under each laid-out line of
 * its text, on top of the standard drawing.
 */
package ru.renritec.feedbackform.tv.presentation.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton
import ru.renritec.core.utils.dpToPx

/**
 * Стандартная кнопка радио, но с подчёркиванием
 */
class UnderlineRadioButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatRadioButton(context, attrs, defStyleAttr) {
    /**
     * Dashes and gaps are both 3 dp long, and the line is 0.2 dp thick.
     */
    private val underlinePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        val metrics = resources.displayMetrics
        val dp3 = 3f.dpToPx(metrics).toFloat()
        pathEffect = DashPathEffect(floatArrayOf(dp3, dp3), 0f)
        color = Color.WHITE
        strokeWidth = 0.2f.dpToPx(metrics).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        underlinedDraw(canvas)
    }

    fun underlinedDraw(canvas: Canvas) {
        // layout is null before the text is laid out, so nothing is drawn then. Each underline
        // sits 4 dp plus the stroke width below its line's baseline. x is shifted by
        // compoundPaddingStart to clear the button drawable. Coordinates are computed for every
        // line, but lines are drawn only while the view is focused.
        layout?.let { layout ->
            val lineCount = layout.lineCount
            val metrics = resources.displayMetrics
            val dp4 = 4f.dpToPx(metrics)
            for (i in 0 until lineCount) {
                val baseLine = layout.getLineBaseline(i) + paddingTop
                val lineleft = layout.getLineLeft(i) + compoundPaddingStart.toFloat()
                val lineRight = layout.getLineRight(i) + compoundPaddingStart.toFloat()
                val startX = lineleft
                val stopX = lineRight
                val startY = baseLine + dp4 + underlinePaint.strokeWidth
                val stopY = startY
                (canvas.takeIf { isFocused })?.drawLine(startX, startY, stopX, stopY, underlinePaint)
            }
        }
    }
}
