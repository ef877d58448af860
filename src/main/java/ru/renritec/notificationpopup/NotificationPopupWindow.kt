/*
 * A PopupWindow whose show runs an enter animation and whose dismiss runs an exit animation: a
 * caller-set listener, or else a 300 ms alpha fade of the content view. It is also a coroutine
 * scope on the main dispatcher; both dismiss paths cancel its job, which stops coroutines launched
 * on it.
 */
package ru.renritec.notificationpopup

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.widget.PopupWindow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

class NotificationPopupWindow(view: View, width: Int, height: Int, focusable: Boolean) : PopupWindow(
    view,
    width,
    height,
    focusable
), CoroutineScope by CoroutineScope(Dispatchers.Main.immediate) {

    @JvmField
    var enterAnimationListener: ((NotificationPopupWindow) -> Unit)? = null

    @JvmField
    var exitAnimationListener: ((NotificationPopupWindow) -> Unit)? = null

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        // Runs after super so the window is already attached; a non-null listener replaces the
        // fade.
        enterAnimationListener?.invoke(this) ?: defaultFadeAnimation(0f, 1f)
    }

    fun setExitAnimation(listener: ((NotificationPopupWindow) -> Unit)?) {
        exitAnimationListener = listener
    }

    fun setEnterAnimation(listener: ((NotificationPopupWindow) -> Unit)?) {
        enterAnimationListener = listener
    }

    override fun dismiss() {
        coroutineContext.cancel()
        // With a custom listener nothing closes the window here; the listener must do it, for
        // example via dismissWithoutAnimation.
        exitAnimationListener?.invoke(this) ?: defaultFadeAnimation(1f, 0f, true)
    }

    fun dismissWithoutAnimation() {
        coroutineContext.cancel()
        super.dismiss()
    }

    fun defaultFadeAnimation(
        from: Float,
        to: Float,
        isExitAnimation: Boolean = false
    ) {
        ObjectAnimator.ofFloat(contentView, "alpha", from, to).apply {
            duration = 300
            if (isExitAnimation) {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) = Unit
                    // Calls PopupWindow's own dismiss, bypassing the override, so the window
                    // closes once the fade ends.
                    override fun onAnimationEnd(animation: Animator?) = super@NotificationPopupWindow.dismiss()
                    override fun onAnimationCancel(animation: Animator?) = Unit
                    override fun onAnimationRepeat(animation: Animator?) = Unit
                })
            }
            start()
        }
    }

    companion object
}
