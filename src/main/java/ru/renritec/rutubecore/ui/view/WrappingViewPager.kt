/*
 * Sizes a ViewPager to the page last passed to onPageChanged. onMeasure measures that page with
 * unbounded height and fixes the pager to that exact height. onPageChanged animates from the
 * current height to the new one by writing layoutParams.height on each frame. While that animator
 * runs, onMeasure uses the default measuring, so the animated layoutParams height governs.
 */
package ru.renritec.rutubecore.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager as tall as its current page; a page change animates the height over
 * [setAnimationDuration] ms.
 */
class WrappingViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ViewPager(context, attrs) {

    /**
     * Stays null until onPageChanged is first called, and until then measuring is plain ViewPager
     * behaviour.
     */
    private var currentView: View? = null
    private var animationDuration = 100L
    private var heightAnimator: ValueAnimator? = null

    fun setAnimationDuration(duration: Long) {
        animationDuration = duration
    }

    fun onPageChanged(view: View) {
        currentView = view
        val from = height
        val to = measurePageHeight(view, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY))
        // Cancelling leaves the height at its last animated value, so the next animation starts
        // from there instead of jumping.
        heightAnimator?.cancel()
        // A height of 0 means the pager has not been laid out yet, so there is nothing to animate
        // from; equal heights need no animation either.
        if (from == 0 || from == to) {
            requestLayout()
            return
        }
        heightAnimator = ValueAnimator.ofInt(from, to).apply {
            duration = animationDuration
            addUpdateListener { layoutParams = layoutParams.apply { height = it.animatedValue as Int } }
            start()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val page = currentView
        // Measuring the page here while the animator runs would override the animated height on
        // every frame.
        if (page == null || heightAnimator?.isRunning == true) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // The pager is never shorter than minimumHeight: a 40 px page with a 120 px minimum gives
        // 120.
        val pageHeight = maxOf(measurePageHeight(page, widthMeasureSpec), minimumHeight)
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY))
    }

    private fun measurePageHeight(page: View, widthMeasureSpec: Int): Int {
        // An UNSPECIFIED height lets the page report its full content height.
        page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        return page.measuredHeight
    }
}
