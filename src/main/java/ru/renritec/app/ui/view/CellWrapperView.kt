/*
 * Wraps a child in a frame that grows, rises along the Z axis and draws a rounded white border
 * over the child when selected. setSelected picks the target scale, either from the scale
 * attribute or from the parent's width. Both selection states go through animateSelection, which
 * notifies an optional listener and then starts a 120 ms animation. The border is drawn in
 * dispatchDraw only while the view is selected. The view is clipped to a rounded outline with the
 * same corner radius as the border.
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
import ru.renritec.app.R
import ru.renritec.rutubecore.ui.view.RoundRectOutline
import ru.renritec.uikit.utils.getPx

/**
 * Эта вьюха обрабатывает выделение и обертывает ребенка:
 * при выделении увеличивает себя, поднимает по оси Z и рисует рамку.
 * */
class CellWrapperView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Отступ относительно родителя
     * */
    var scaleOffset = getPx(6f)

    private val focusDepth = 6f
    private val defaultDepth = 0f

    private val corner = getPx(6f)
    private val stroke = getPx(2f)
    /**
     * The stroke is centred on its path, so insetting the border by half its width keeps the whole
     * border inside the view and its clip.
     */
    private val _halfStroke = stroke.div(2)
    private val _strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.parseColor("#FFFFFF")
        strokeWidth = stroke
    }

    /**
     * Масштаб при выделении из атрибутов; 0 — вычислять по ширине родителя
     * */
    private var scaleParam: Float = 0f
        set(value) {
            field = value
        }

    init {
        setWillNotDraw(false)
        translationZ = defaultDepth
        outlineProvider = RoundRectOutline(corner)
        clipToOutline = true


        with(
            context.obtainStyledAttributes(
                attrs,
                R.styleable.CellWrapperView,
            )
        ) {
            scaleParam = getFloat(R.styleable.CellWrapperView_scale, 0f)
            recycle()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        drawBorder(canvas)
    }

    override fun setSelected(selected: Boolean) {
        val changed = isSelected != selected
        super.setSelected(selected)
        // This branch runs on every call with true, even when the view is already selected, so the
        // scale is recomputed from the current sizes each time.
        if (selected) {
            // Example: with no attribute, a parent 300 px wide, scaleOffset 12 and a measured
            // width of 240, the scale is (300 - 12) / 240 = 1.2. The grown cell is then 288 px
            // wide, which leaves scaleOffset of the parent's width uncovered.
            val scale = scaleParam.takeIf { it != 0f }
                ?: (((parent as View).width - scaleOffset) / measuredWidth.toFloat())

            invalidate()

            animateSelection(this, scale, scale, focusDepth)
        } else {
            // Deselecting a view that is not selected does nothing, so cells that were never
            // selected are not animated.
            if (!changed) return

            invalidate()
            animateSelection(this, 1f, 1f, defaultDepth)
        }
    }

    private var onAnimationStart: ((isSelected: Boolean) -> Unit)? = null

    /** The listener gets the selected state each time a selection animation starts. */
    fun setOnAnimationStart(listener: (isSelected: Boolean) -> Unit) {
        onAnimationStart = listener
    }

    private fun animateSelection(view: View, scaleX: Float, scaleY: Float, translateZ: Float) {
        // This runs after super.setSelected, so the listener receives the new state.
        onAnimationStart?.invoke(isSelected)
        ViewCompat.animate(view).apply {
            this.scaleX(scaleX)
            this.scaleY(scaleY)
            this.translationZ(translateZ)
            setDuration(120).start()
        }
    }

    // Рамка толщиной stroke вокруг выделенной вьюхи
    private fun drawBorder(canvas: Canvas) {
        if (!isSelected) return

        canvas.drawRoundRect(
            _halfStroke,
            _halfStroke,
            width - _halfStroke,
            height - _halfStroke,
            corner, // rx
            corner, // ry
            _strokePaint
        )
    }
}
