/*
 * Cancels the runnable posted on the detaching view and unregisters itself from the anchor once
 * detached; attaching does nothing.
 */
package ru.renritec.app.ui.view.feed.holder

import android.view.View

class PostSafeAttachStateListener(
    private val anchor: View,
    private val runnable: Runnable
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
    }

    override fun onViewDetachedFromWindow(v: View) {
        anchor.removeOnAttachStateChangeListener(this)
        v.removeCallbacks(runnable)
    }
}
