/*
 * Renders a frame whose height follows its width at a fixed ratio. The ratio is read once from XML
 * at construction and cannot change afterwards. Each measure pass then forces every child to
 * exactly the frame's size.
 */
package ru.renritec.rutubecore.ui.view.playercont

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.children
import ru.renritec.rutubecore.R

class ExtraPlayerFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Used when the layout XML sets no aspectRatioExtra attribute.
     */
    private val defaultAspectRatio = 0.564F
    val aspectRatio: Float

    var lastWidth: Int = 0
    var lastHeight: Int = 0

    init {
        // Tells the framework this view draws nothing itself, so its onDraw is skipped.
        setWillNotDraw(true)
        val array =
            context.obtainStyledAttributes(attrs, R.styleable.ExtraPlayerFrameLayout, 0, 0)

        aspectRatio = array.getFloat(
            R.styleable.ExtraPlayerFrameLayout_aspectRatioExtra,
            defaultAspectRatio
        )
        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)

        // The height spec is ignored and the width is taken from the spec whatever its mode. For
        // example, width 1080 at ratio 0.564 gives 609.12, truncated to 609.
        val height = (width * aspectRatio).toInt()

        setMeasuredDimension(width, height)

        if (lastWidth != measuredWidth || lastHeight != measuredHeight) {
            lastWidth = measuredWidth
            lastHeight = measuredHeight
        }

        // Each child gets EXACTLY specs, so it fills the whole frame regardless of its own layout
        // params.
        children.forEach { v ->
            val wMeasure = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY)
            val hMeasure = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)

            v.measure(wMeasure, hMeasure)
        }
    }
}
