/*
 * The FrameLayout counterpart of the rounded layout. It reads rflCornerRadius, defaulting to
 * getPx(10f), builds a RoundRectOutline from it and sets clipToOutline, so children are drawn only
 * inside that outline.
 */
package ru.renritec.rutubecore.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.utils.getPx

class RoundedFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        clipToOutline = true

        val ta = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.RoundedFrameLayout,
            0, 0
        )
        val cornerRadius = ta.getDimension(
            R.styleable.RoundedFrameLayout_rflCornerRadius,
            getPx(10f)
        )

        outlineProvider = RoundRectOutline(cornerRadius)
        // Recycling comes after the radius has been read, because a recycled TypedArray must not
        // be used.
        ta.recycle()
    }
}
