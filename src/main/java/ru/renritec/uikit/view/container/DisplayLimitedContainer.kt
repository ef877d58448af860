/*
 * Caps the measure specs this FrameLayout receives so neither dimension exceeds the display's
 * pixel size. onMeasure reads the display metrics and passes each spec through
 * limitMeasureSpecSizeIfNeeded before FrameLayout measures its children.
 */
package ru.renritec.uikit.view.container

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Container that limits its size if it exceeds the display size.
 */
class DisplayLimitedContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    FrameLayout(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = context.resources.displayMetrics.widthPixels
        val maxHeight = context.resources.displayMetrics.heightPixels

        super.onMeasure(
            limitMeasureSpecSizeIfNeeded(widthMeasureSpec, maxWidth),
            limitMeasureSpecSizeIfNeeded(heightMeasureSpec, maxHeight)
        )
    }

    /**
     * Replaces only the size and keeps the mode. An AT_MOST 3000 spec on a 1080-pixel-wide display
     * becomes AT_MOST 1080, while EXACTLY 500 passes through unchanged.
     */
    fun limitMeasureSpecSizeIfNeeded(measureSpec: Int, limitSize: Int): Int {
        return if (View.MeasureSpec.getSize(measureSpec) > limitSize)
            View.MeasureSpec.makeMeasureSpec(limitSize, View.MeasureSpec.getMode(measureSpec))
        else measureSpec
    }
}
