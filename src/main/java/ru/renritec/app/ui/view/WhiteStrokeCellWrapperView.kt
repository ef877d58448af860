/*
 * Wraps a card in a focusable frame that clips its children to the outline. While selected, the
 * frame scales itself to 1.1 and draws a thin white rounded border. setSelected runs the scale
 * animation. dispatchDraw paints the border after the children so it sits on top of them.
 */
package ru.renritec.app.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import ru.renritec.uikit.utils.getPx

class WhiteStrokeCellWrapperView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Border width, which also sets the inset in drawBorder.
     */
    private val stroke = getPx(1.5f)

    private val scaleModifier = 1.1f

    private val _strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = stroke
    }

    init {
        setWillNotDraw(false)
        isFocusable = true
        clipToOutline = true
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        drawBorder(canvas)
    }

    override fun setSelected(selected: Boolean) {
        val wasSelected = isSelected
        super.setSelected(selected)
        // Selecting always animates to 1.1, even when the view is already selected, while
        // deselecting animates back to 1 only if the view was selected before.
        when {
            selected -> animateSelection(this, scaleModifier)
            selected == wasSelected -> return
            else -> animateSelection(this, 1f)
        }
    }

    private fun animateSelection(view: View, scale: Float) {
        ViewCompat
            .animate(view)
            .scaleX(scale)
            .scaleY(scale)
            .setDuration(ANIMATION_DURATION)
            .start()
    }

    private fun drawBorder(canvas: Canvas) {
        if (!isSelected) return
        val corner = 7f
        // A stroke is centred on its path, so insetting by half the width keeps the whole border
        // inside the view and away from the clipped edge; the corner radius is a fixed 7 pixels.
        val w = stroke / 2
        canvas.drawRoundRect(w, w, width - w, height - w, corner, corner, _strokePaint)
    }

    private companion object {
        private const val ANIMATION_DURATION: Long = 120L
    }
}
