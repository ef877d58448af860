/*
 * Extends the app bar scrolling behavior so collectors can observe how much of the parent lies
 * below the app bar. On each layout pass it looks up the app bar and publishes the height. It then
 * hands layout to the default behavior.
 */
package ru.renritec.rutubecore.ui.fragment.tabs

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children

import com.google.android.material.appbar.AppBarLayout

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * [AppBarLayout.ScrollingViewBehavior], который при каждой раскладке публикует
 * в [scrollingContainerHeight] высоту родителя за вычетом высоты первого дочернего [AppBarLayout].
 */
class SimpleScrollingViewBehavior @JvmOverloads constructor(
    context: Context? = null,
    attrs: AttributeSet? = null
) : AppBarLayout.ScrollingViewBehavior(context, attrs) {

    /**
     * Starts at 0 until a layout pass finds an app bar. StateFlow does not re-emit a height equal
     * to the current one.
     */
    private val _scrollingContainerHeight = MutableStateFlow(0)
    val scrollingContainerHeight: StateFlow<Int>
        get() = _scrollingContainerHeight.asStateFlow()

    private var isInitialize = false
    private var appBarLayout: AppBarLayout? = null

    override fun onLayoutChild(
        parent: CoordinatorLayout,
        child: View,
        layoutDirection: Int
    ): Boolean {
        if (!isInitialize) {
            appBarLayout = parent.children.filterIsInstance<AppBarLayout>().firstOrNull()
        }
        // Without an AppBarLayout child the previous value stays. For example, a parent 1920 tall
        // with an app bar 168 tall publishes 1752.
        appBarLayout?.let { appBar ->
            _scrollingContainerHeight.value = parent.height - appBar.height
        }
        return super.onLayoutChild(parent, child, layoutDirection)
    }
}
