/*
 * On detach it unregisters itself from host and removes task from the detaching view's pending
 * callbacks; attaching does nothing.
 */
package ru.renritec.app.ui.view.feed

import android.view.View

class ScrollStateAttachListener(
    val host: View,
    val task: Runnable
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View) {
        // ничего не делаем
    }

    override fun onViewDetachedFromWindow(view: View) {
        host.removeOnAttachStateChangeListener(this)
        view.removeCallbacks(task)
    }
}
