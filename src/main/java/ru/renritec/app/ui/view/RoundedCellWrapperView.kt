/*
 * Wraps content in a focusable frame that scales up and draws a white oval outline while selected.
 * setSelected starts a scale animation to 1.2 on selection and back to 1 on deselection.
 * dispatchDraw draws the border after the children so it appears on top of them. onAnimationStart
 * lets a caller react to the selection state when each animation begins.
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
import androidx.core.view.ViewPropertyAnimatorListener

import kotlin.jvm.JvmOverloads

class RoundedCellWrapperView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    var onAnimationStart: ((Boolean) -> Unit)? = null

    private val stroke = 1.5f.px
    private val scaleModifier = 1.2f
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

    /**
     * The previous state is read before super changes it. Every call with true animates to 1.2,
     * even if the view is already selected. A call with false animates back to 1 only on a
     * true-to-false change; false to false does nothing.
     */
    override fun setSelected(selected: Boolean) {
        val cachedValue = super.isSelected()
        super.setSelected(selected)

        when {
            selected -> {
                animateSelection(this, scaleModifier)
            }
            selected != cachedValue -> {
                animateSelection(this, 1f)
            }
        }
    }

    private fun animateSelection(view: View, factor: Float) {
        with(ViewCompat.animate(view)) {
            scaleX(factor)
            scaleY(factor)
            setDuration(120L)
            setListener(object : ViewPropertyAnimatorListener {
                override fun onAnimationStart(view: View) {
                    // This reports the selection state at the moment the animation starts, not the
                    // target scale factor.
                    onAnimationStart?.invoke(isSelected)
                }
                override fun onAnimationEnd(view: View) = Unit
                override fun onAnimationCancel(view: View) = Unit
            })
            start()
        }
    }

    private fun drawBorder(canvas: Canvas) {
        if (isSelected.not()) return
        // A stroke is centred on its path, so half its width is inset to keep it inside the
        // bounds. For example, a 100×100 px view with a 3 px stroke gets an oval from 1.5 to 98.5.
        val inset = stroke / 2
        canvas.drawOval(
            inset,
            inset,
            width.toFloat() - inset,
            height.toFloat() - inset,
            _strokePaint
        )
    }
}
