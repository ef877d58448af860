/*
 * On detach of the observed view, unregisters itself from postSafeView and cancels the posted
 * runnable on the detached view.
 */
package ru.renritec.app.ui.fragment.search.start

import android.view.View

class RestoreFeedAttachListener(
    private val postSafeView: View,
    private val runnable: Runnable
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View) = Unit

    override fun onViewDetachedFromWindow(view: View) {
        postSafeView.removeOnAttachStateChangeListener(this)
        view.removeCallbacks(runnable)
    }
}
