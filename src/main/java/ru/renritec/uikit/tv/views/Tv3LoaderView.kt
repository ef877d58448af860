/*
 * Draws a loader of two concentric arcs, a coloured outer one and a white inner one, whose
 * positions and lengths follow one animated angle. A repeating linear ValueAnimator moves angle
 * from 0 to 720 every 3.5 s, the angle setter schedules a redraw, and onDraw turns the angle into
 * both arcs. The animation starts on attach or when the view becomes visible, and is cancelled on
 * detach or when hidden.
 */
package ru.renritec.uikit.tv.views

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import ru.renritec.uikit.tv.R
import ru.renritec.uikit.utils.px

/**
 * Индикатор загрузки для TV из двух вращающихся дуг
 */
class Tv3LoaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Value from 0 to 720
     * */
    private var angle: Float = 0f
        set(value) {
            field = value
            // Runs on every animator update, so each frame of the animation schedules one onDraw.
            postInvalidateOnAnimation()
        }

    /**
     * Last aggregated visibility seen, so repeated callbacks with an unchanged value neither
     * restart nor cancel the animator.
     */
    private var mAggregatedIsVisible: Boolean = false

    private var outerRadius: Int = 0

    private val animDuration = 3500L
    private val thick = 4f.px
    private val halfThick = thick / 2
    private val innerMargin = 5f.px

    /**
     * Strokes are centred on their path, so insetting the outer oval by halfThick keeps its stroke
     * inside the view. The inner oval sits innerMargin further in, leaving a gap of innerMargin
     * minus thick between the two strokes.
     */
    private val innerPadding = innerMargin + halfThick

    private val waveAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 720f).apply {
        addUpdateListener {
            angle = it.animatedValue as Float
        }
        duration = animDuration
        repeatMode = ValueAnimator.RESTART
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
    }

    private val innerPaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = thick
        isAntiAlias = true
        strokeCap = Paint.Cap.SQUARE
    }

    @SuppressLint("ResourceAsColor")
    private val outerPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.blue)
        style = Paint.Style.STROKE
        strokeWidth = thick
        isAntiAlias = true
        strokeCap = Paint.Cap.SQUARE
    }

    init {
        setWillNotDraw(false)
        // Keeps the loader out of D-pad focus.
        isFocusable = false
        clipToOutline = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnim()
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (isVisible != mAggregatedIsVisible) {
            mAggregatedIsVisible = isVisible
            if (isVisible) {
                startAnim()
            } else {
                stopAnim()
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelled before super so no further animator updates invalidate a view that is leaving
        // its window.
        stopAnim()
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Used as the far edge of the arc oval, so it spans the whole smaller side. For a 48x40
        // view the oval box ends at 40 - halfThick.
        outerRadius = Math.min(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The outer arc starts at 270 (the top) and turns 2 degrees per unit of angle, while its
        // sweep is 360 - angle. At angle 0 it is a full circle from the top; at angle 180 it
        // starts at 630 (the same as 270) and sweeps 180.
        canvas.drawArc(
            halfThick,
            halfThick,
            outerRadius - halfThick,
            outerRadius - halfThick,
            270f + (angle.times(2)),
            360f - angle,
            false,
            outerPaint
        )

        // The inner arc turns 1.5 degrees per unit with the same sweep. At angle 180 it starts at
        // 540 (the same as 180) while the outer arc is at 270, so the two arcs drift apart.
        canvas.drawArc(
            innerPadding,
            innerPadding,
            outerRadius - innerPadding,
            outerRadius - innerPadding,
            270f + (3 * angle / 2),
            360f - angle,
            false,
            innerPaint
        )
    }

    fun startAnim() {
        // Skipped unless both the view and its window are visible; onVisibilityAggregated starts
        // the animator later once they are.
        if (visibility != VISIBLE || windowVisibility != VISIBLE) {
            return
        }
        waveAnimator.start()
    }

    fun stopAnim() {
        waveAnimator.cancel()
    }
}
