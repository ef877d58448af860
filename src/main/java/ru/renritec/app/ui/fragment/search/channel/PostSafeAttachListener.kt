/*
 * Provides two View helpers. One is a detach listener that unregisters itself and cancels a
 * pending runnable. The other is a runnable that requests layout on its view.
 */
package ru.renritec.app.ui.fragment.search.channel

import android.view.View

// Снимает отложенный runnable, когда view отсоединяется от окна.
class PostSafeAttachListener(
    private val postSafeView: View,
    private val runnable: Runnable
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        // Не требуется.
    }

    override fun onViewDetachedFromWindow(v: View) {
        // It removes itself, so it runs once per detach.
        postSafeView.removeOnAttachStateChangeListener(this)
        v.removeCallbacks(runnable)
    }
}

internal class PostSafeRunnable(
    private val view: View
) : Runnable {

    override fun run() {
        view.requestLayout()
    }
}
