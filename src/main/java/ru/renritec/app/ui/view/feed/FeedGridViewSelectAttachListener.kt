/*
 * Once the view detaches from its window, removes the posted runnable from it and unregisters this
 * listener from target, so the pending work is dropped.
 */
package ru.renritec.app.ui.view.feed

import android.view.View

/** Снимает отложенный runnable, когда view отсоединяется от окна. */
internal class FeedGridViewSelectAttachListener(
    private val target: View,
    private val runnable: Runnable
) :
    View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {}
    override fun onViewDetachedFromWindow(v: View) {
        target.removeOnAttachStateChangeListener(this)
        v.removeCallbacks(runnable)
    }
}
