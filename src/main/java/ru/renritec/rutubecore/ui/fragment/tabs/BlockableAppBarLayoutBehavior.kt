/*
 * Gates both ways the app bar can be dragged, nested scrolls from the content and direct touches,
 * on two flags, shouldScroll and locked. Scrolling is allowed only when shouldScroll is true and
 * locked is false. When blocked, each override returns false without calling the base Behavior, so
 * the bar neither starts collapsing nor intercepts touches. Changing a flag does not stop a nested
 * scroll that has already started, because only its start is checked.
 */
package ru.renritec.rutubecore.ui.fragment.tabs

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

/**
 * An app bar behavior that stops collapsing while scrolling is turned off or locked.
 */
class BlockableAppBarLayoutBehavior @JvmOverloads constructor(
    context: Context? = null,
    attrs: AttributeSet? = null,
) : AppBarLayout.Behavior(context, attrs) {

    private var shouldScroll = true
    private var locked = false

    val isLocked: Boolean
        get() = locked

    fun setShouldScroll(shouldScroll: Boolean) {
        this.shouldScroll = shouldScroll
    }

    fun setLocked(lock: Boolean) {
        locked = lock
    }

    /**
     * Example: shouldScroll true and locked true gives false, and shouldScroll false and locked
     * false also gives false. Only true and false lets the base Behavior decide.
     */
    private val canScroll: Boolean
        get() = shouldScroll && !locked

    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int,
    ): Boolean = canScroll && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type)

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: AppBarLayout, ev: MotionEvent): Boolean =
        canScroll && super.onInterceptTouchEvent(parent, child, ev)

    override fun onTouchEvent(parent: CoordinatorLayout, child: AppBarLayout, ev: MotionEvent): Boolean =
        canScroll && super.onTouchEvent(parent, child, ev)
}
