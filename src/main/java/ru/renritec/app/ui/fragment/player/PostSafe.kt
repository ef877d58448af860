package ru.renritec.app.ui.fragment.player

import android.view.View
import ru.renritec.app.ui.view.PostSafeAttachListener

/**
 * Posts action after delayMillis; the post is dropped if the view leaves the window first.
 */
internal fun View.postSafe(delayMillis: Long, action: () -> Unit) {
    val runnable = Runnable(action)
    postDelayed(runnable, delayMillis)
    addOnAttachStateChangeListener(PostSafeAttachListener(this, runnable))
}
