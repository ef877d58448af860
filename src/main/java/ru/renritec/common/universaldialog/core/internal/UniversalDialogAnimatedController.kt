/*
 * Fades the dialog window's background from transparent to the dialog's background color on enter
 * and back to transparent on exit. A single ValueAnimator field holds whichever fade is running,
 * and each start cancels the previous one before replacing it. Because of their flags, enter and
 * exit can each start only once per controller. The exit path hands control back through onEnd,
 * either when the fade ends while the activity is alive or at once if setting up the animation
 * throws.
 */
package ru.renritec.common.universaldialog.core.internal

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import ru.renritec.common.universaldialog.core.UniversalDialogFragment

/**
 * Класс для управления анимацией появления-скрытия шторки
 */
internal class UniversalDialogAnimatedController(
    private val universalDialog: UniversalDialogFragment,
) {

    private var animator: ValueAnimator? = null
    /**
     * Set before the animator starts and never reset, so a later enter call is ignored even if the
     * first fade was cancelled midway.
     */
    private var isEnterAnimationPlayed = false
    private var isExitAnimationStarted: Boolean = false

    /**
     * Запустить анимацию появления шторки
     */
    fun startEnterBackgroundAnimation() {
        if (isEnterAnimationPlayed) return
        animator?.cancel()
        isEnterAnimationPlayed = true
        // ArgbEvaluator blends each ARGB channel, and the start value 0 is fully transparent, so
        // alpha and color rise together over 500 ms.
        animator = ValueAnimator.ofObject(ArgbEvaluator(), 0, getColorBackgroundColor()).apply {
            duration = 500
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                // The decor view is looked up on every frame; if the dialog or its window is gone,
                // that frame is simply skipped.
                getDecorView()?.setBackgroundColor(it.animatedValue as Int)
            }
            start()
        }
    }

    /**
     * Запустить анимацию скрытия шторки
     */
    fun startExitBackgroundAnimation(onEnd: () -> Unit) {
        if (isExitAnimationStarted) return
        animator?.cancel()
        isExitAnimationStarted = true
        try {
            animator = ValueAnimator.ofObject(ArgbEvaluator(), getColorBackgroundColor(), 0).apply {
                duration = 500
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        // With a null activity this comparison is false as well, so onEnd is
                        // skipped both for a detached fragment and for a destroyed activity.
                        if (universalDialog.activity?.isDestroyed == false) {
                            onEnd()
                        }
                    }
                    // ValueAnimator also calls onAnimationEnd after a cancel, so stopAnimation
                    // during the exit fade still reaches onEnd above.
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                addUpdateListener {
                    getDecorView()?.setBackgroundColor(it.animatedValue as Int)
                }
                start()
            }
        } catch (e: Exception) {
            // For example, requireContext throws when the fragment is no longer attached; onEnd
            // still runs so the caller gets its callback.
            onEnd()
        }
    }

    /**
     * Остановить анимацию
     */
    fun stopAnimation() {
        animator?.cancel()
    }

    private fun getDecorView(): View? {
        return universalDialog.dialog?.window?.decorView
    }

    private fun getColorBackgroundColor(): Int {
        return ContextCompat.getColor(universalDialog.requireContext(), universalDialog.backgroundColor)
    }
}
