/*
 * On detach, unregisters itself from the anchor and removes the pending action from the detached
 * view's queue; attach does nothing.
 */
package ru.renritec.app.ui.fragment.subscriptions

import android.view.View

internal class PostSafeAttachStateListener(
    private val anchor: View,
    private val action: Runnable,
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) = Unit

    override fun onViewDetachedFromWindow(view: View) {
        anchor.removeOnAttachStateChangeListener(this)
        view.removeCallbacks(action)
    }
}
