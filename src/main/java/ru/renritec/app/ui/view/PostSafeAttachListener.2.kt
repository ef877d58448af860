package ru.renritec.app.ui.view

import android.view.View

class PostSafeAttachListener(
    private val target: View,
    private val runnable: Runnable
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {}

    /**
     * Detaching drops this listener and cancels the runnable still pending on the view.
     */
    override fun onViewDetachedFromWindow(v: View) {
        target.removeOnAttachStateChangeListener(this)
        v.removeCallbacks(runnable)
    }
}
