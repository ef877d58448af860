/*
 * A RelativeLayout that clips its children to a rounded rectangle. The radius comes from the
 * layoutCornerRadius attribute, falling back to getPx(10f), and is handed to RoundRectOutline as
 * this view's outline provider.
 */
package ru.renritec.rutubecore.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.utils.getPx

class RoundedCornersRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        val ta = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.RoundedCornersRelativeLayout,
            0, 0
        )

        val cornerRadius = ta.getDimension(R.styleable.RoundedCornersRelativeLayout_layoutCornerRadius,
            getPx(10f)
        )

        // The radius has already been copied into a Float, so the TypedArray can be recycled
        // before the outline is built.
        ta.recycle()
        outlineProvider = RoundRectOutline(cornerRadius)
        clipToOutline = true
    }
}
