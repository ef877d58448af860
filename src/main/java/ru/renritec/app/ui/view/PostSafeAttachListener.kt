/*
 * A listener that, when the view detaches, unregisters itself from host and removes runnable from
 * the detached view's pending callbacks.
 */
package ru.renritec.app.ui.view

import android.view.View

/**
 * Remove callback on view detached from window
 */
class PostSafeAttachListener(
    private val host: View,
    private val runnable: Runnable,
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) = Unit
    override fun onViewDetachedFromWindow(v: View) {
        host.removeOnAttachStateChangeListener(this)
        v.removeCallbacks(runnable)
    }
}
