/*
 * Renders an image view over a rounded rectangle coloured by focus or selection, the same way as
 * the text button but without typeface or padding handling. drawableStateChanged starts a 150 ms
 * animation of borderSize toward borderSizeFocused when the view is focused or selected, and
 * toward 0 otherwise. Each frame invalidates the view, and onDraw paints the rectangle larger than
 * the view by borderSize on every side before the image.
 */
package ru.renritec.uikit.tv.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import ru.renritec.uikit.tv.R

public class TvImageButton @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attributeSet, defStyleAttr) {

    private var bgColor: Int = 0
    private var bgColorFocused: Int = 0
    private val cornerRadius: Float
    private val borderSizeFocused: Float
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var borderAnimator: ValueAnimator? = null
    private var borderSize = 0f

    init {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TvImageButton)
        // Without the attribute both colours stay 0; the focused colour is the list's entry
        // matching the focused state, or 0 if none matches.
        typedArray.getColorStateList(R.styleable.TvImageButton_backgroundColor)?.let { colorStateList ->
            bgColor = colorStateList.defaultColor
            bgColorFocused =
                colorStateList.getColorForState(intArrayOf(android.R.attr.state_focused), 0)
        }
        borderSizeFocused = typedArray.getDimension(R.styleable.TvImageButton_borderWidth, 0f)
        cornerRadius = typedArray.getDimension(R.styleable.TvImageButton_cornerRadius, 0f)
        typedArray.recycle()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling keeps the update listener from invalidating a detached view.
        borderAnimator?.cancel()
        borderAnimator = null
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        animateBorderToCurrentState()
    }

    private fun animateBorderToCurrentState() {
        val targetSize = if (isFocused || isSelected) borderSizeFocused else 0f

        // Cancelling the running animation first makes the next one start from the current value:
        // at 2 px mid-way toward a 4 px target, losing focus animates 2 to 0.
        borderAnimator?.cancel()
        borderAnimator = ValueAnimator.ofFloat(borderSize, targetSize).apply {
            addUpdateListener {
                borderSize = it.animatedValue as Float
                invalidate()
            }
            duration = 150L
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The colour is chosen at draw time, so it switches at once while only the size animates.
        borderPaint.color = if (isFocused || isSelected) bgColorFocused else bgColor

        canvas.drawRoundRect(
            -borderSize,
            -borderSize,
            measuredWidth + borderSize,
            measuredHeight + borderSize,
            cornerRadius,
            cornerRadius,
            borderPaint
        )
        super.onDraw(canvas)
    }
}
