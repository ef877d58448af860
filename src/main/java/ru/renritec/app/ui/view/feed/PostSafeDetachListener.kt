/*
 * On detach, removes the runnable from the detached view's queue and unregisters itself from
 * target, so it acts at most once.
 */
package ru.renritec.app.ui.view.feed

import android.view.View

class PostSafeDetachListener(
    val target: View,
    private val runnable: Runnable,
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) = Unit

    override fun onViewDetachedFromWindow(v: View) {
        target.removeOnAttachStateChangeListener(this)
        v.removeCallbacks(runnable)
    }
}
