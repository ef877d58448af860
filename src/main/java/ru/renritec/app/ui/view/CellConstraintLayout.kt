/*
 * Scales a constraint-layout cell between full size and a shrunk size, depending on whether it
 * holds window focus. A window-wide focus listener is registered while the view is attached, and
 * it calls one of two animating helpers. The helpers share the currentAnimator slot, so each new
 * scale animation cancels the running one. Every constructor starts the shrink animation, so a
 * cell starts small until focus lands on it.
 */
package ru.renritec.app.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorCompat

class CellConstraintLayout : ConstraintLayout {

    /**
     * Holds the last started scale animation, which is cancelled before each new one.
     */
    private var currentAnimator: ViewPropertyAnimatorCompat? = null

    // Увеличиваем ячейку, когда фокус в окне переходит на неё, и уменьшаем при любом другом фокусе
    private val focusListener = ViewTreeObserver.OnGlobalFocusChangeListener { _, newFocus ->
        if (newFocus == this) {
            focused()
        } else {
            nonFocused()
        }
    }

    constructor(context: Context) : super(context) {
        nonFocused()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        nonFocused()
    }

    constructor(context: Context, attrs: AttributeSet, attr: Int) : super(context, attrs, attr) {
        nonFocused()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnGlobalFocusChangeListener(focusListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalFocusChangeListener(focusListener)
        super.onDetachedFromWindow()
    }

    private fun focused() {
        currentAnimator?.cancel()
        currentAnimator = ViewCompat.animate(this)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(120)
            .also { it.start() }
    }

    private fun nonFocused() {
        currentAnimator?.cancel()
        currentAnimator = ViewCompat.animate(this)
            .scaleX(NON_FOCUS_SCALE)
            .scaleY(NON_FOCUS_SCALE)
            .setDuration(120)
            .also { it.start() }
    }

    companion object {
        private const val NON_FOCUS_SCALE = 0.91f
    }

}
