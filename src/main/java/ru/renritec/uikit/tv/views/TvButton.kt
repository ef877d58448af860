/*
 * Renders a text button whose background is a rounded rectangle drawn under the text, coloured by
 * whether the view is focused or selected. State changes reach drawableStateChanged, which
 * switches the typeface weight and starts a 150 ms animation of borderSize. Each animation frame
 * invalidates the view, and onDraw then grows the rectangle by borderSize past every edge.
 * onMeasure always measures with the bold face, restores the weight for the current state, and can
 * centre a left drawable with its text through padding.
 */
package ru.renritec.uikit.tv.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import ru.renritec.uikit.tv.R

class TvButton @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attributeSet, defStyleAttr) {

    /**
     * Both colours stay 0 when the backgroundColor attribute is absent; bgColorFocused falls back
     * to 0 only when no entry of the list matches the focused state.
     */
    private var bgColor: Int = 0
    private var bgColorFocused: Int = 0
    private val cornerRadius: Float
    private val borderSizeFocused: Float
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var borderAnimator: ValueAnimator? = null
    /**
     * Current distance in pixels the background extends beyond each edge, animated between 0 and
     * borderSizeFocused.
     */
    private var borderSize = 0f
    private var alignLeftDrawableToText: Boolean = false
    private var isBoldTypeface: Boolean = false
    private val boldTypeface: Typeface? = ResourcesCompat.getFont(context, R.font.inter_semibold)
    private val regularTypeface: Typeface? = ResourcesCompat.getFont(context, R.font.inter_regular)

    init {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TvButton)
        typedArray.getColorStateList(R.styleable.TvButton_backgroundColor)?.let { colorStateList ->
            bgColor = colorStateList.defaultColor
            bgColorFocused =
                colorStateList.getColorForState(intArrayOf(android.R.attr.state_focused), 0)
        }
        borderSizeFocused = typedArray.getDimension(R.styleable.TvButton_borderWidth, 0f)
        cornerRadius = typedArray.getDimension(R.styleable.TvButton_cornerRadius, 0f)
        alignLeftDrawableToText =
            typedArray.getBoolean(R.styleable.TvButton_alignLeftDrawableToText, false)
        typedArray.recycle()
    }

    private fun setBoldTypeface(boldTypeface: Boolean) {
        isBoldTypeface = boldTypeface
        // Only the paint changes, so any text width measured afterwards follows the typeface set
        // here.
        paint.typeface = if (boldTypeface) this.boldTypeface else regularTypeface
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling keeps the update listener from invalidating a view that is no longer
        // attached.
        borderAnimator?.cancel()
        borderAnimator = null
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        setBoldTypeface(isFocused || isSelected)
        animateBorderToCurrentState()
    }

    fun animateBorderToCurrentState() {
        val targetSize = if (isFocused || isSelected) borderSizeFocused else 0f

        // Cancelling first lets the new animation start from the mid-way value: with a 4 px target
        // and focus lost at 3 px, the next run goes 3 to 0 instead of jumping.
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

    public override fun onDraw(canvas: Canvas) {
        borderPaint.color = if (isFocused || isSelected) bgColorFocused else bgColor

        // Drawn before super.onDraw so text and compound drawables paint on top; the rectangle
        // spans from -borderSize to the measured size plus borderSize on both axes.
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

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measure with the bold typeface so the size doesn't change when focus switches the weight
        setBoldTypeface(true)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Drawing then uses the face for the current state, while the measured size stays the bold
        // one.
        setBoldTypeface(isFocused || isSelected)
        if (alignLeftDrawableToText) {
            setMaxHorizontalPaddingForLeftDrawable()
        }
    }

    // Centers the left drawable together with the text inside the measured width
    fun setMaxHorizontalPaddingForLeftDrawable() {
        // Index 0 of compoundDrawables is the left drawable; without one the padding is left
        // unchanged.
        val drawable = compoundDrawables.firstOrNull() ?: return
        // This measures with the typeface onMeasure just restored. Example: a measured width of
        // 300, a drawable of 24, drawable padding of 8 and text of 100 give content of 132 and
        // padding of (300 - 132) / 2 = 84 on each side.
        val textWidth = paint.measureText(this.text.toString()).toInt()
        val width =
            drawable.intrinsicWidth + compoundDrawablePadding + textWidth
        val padding = (measuredWidth - width) / 2
        setPadding(padding, paddingTop, padding, paddingBottom)
    }
}
