/*
 * Applies the same display-size cap to a NestedScrollView. onMeasure clamps both incoming specs to
 * the display's pixel width and height, then lets NestedScrollView measure with them.
 */
package ru.renritec.uikit.view.container

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.core.widget.NestedScrollView

class DisplayLimitedScrollContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    NestedScrollView(
        context,
        attrs,
        defStyleAttr
    ) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = context.resources.displayMetrics.widthPixels
        val maxHeight = context.resources.displayMetrics.heightPixels

        super.onMeasure(
            limitMeasureSpecSizeIfNeeded(widthMeasureSpec, maxWidth),
            limitMeasureSpecSizeIfNeeded(heightMeasureSpec, maxHeight)
        )
    }

    /**
     * Keeps the spec's mode and lowers only its size. A 2400-pixel spec on a 1920-pixel-tall
     * display becomes 1920, and sizes at or below the limit return the original spec.
     */
    fun limitMeasureSpecSizeIfNeeded(measureSpec: Int, limitSize: Int): Int {
        return if (View.MeasureSpec.getSize(measureSpec) > limitSize)
            View.MeasureSpec.makeMeasureSpec(limitSize, View.MeasureSpec.getMode(measureSpec))
        else measureSpec
    }
}
