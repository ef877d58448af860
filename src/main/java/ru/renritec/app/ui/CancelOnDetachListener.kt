/*
 * Cancels a posted Runnable on the view once it detaches from its window, and unregisters itself
 * from attachedView so it acts at most once.
 */
package ru.renritec.app.ui

import android.view.View

class CancelOnDetachListener(
    private val attachedView: View,
    private val runnable: Runnable,
) : View.OnAttachStateChangeListener {

    override fun onViewDetachedFromWindow(v: View) {
        attachedView.removeOnAttachStateChangeListener(this)
        v.removeCallbacks(runnable)
    }

    override fun onViewAttachedToWindow(v: View) {}
}
