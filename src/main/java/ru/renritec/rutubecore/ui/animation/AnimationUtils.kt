/*
 * Runs enter and exit animations for screens. animate chooses the animation kind from the screen
 * type, converts the click point into window coordinates, and dispatches to one of the animator
 * helpers. Each helper starts a single-run animation and calls the finish callback from the
 * animator's end listener.
 */
package ru.renritec.rutubecore.ui.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.View
import android.view.ViewAnimationUtils
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max

object AnimationUtils {

    fun animate(
        screenAnimType: ScreenAnimType?,
        view: View?,
        clickInfo: ClickInfo?,
        isAttachedToWindow: AtomicBoolean,
        enter: Boolean = true,
        onFinish: (() -> Unit)? = null
    ) {
        // A null screen type, or any type other than DEFAULT, AUTH_SCREEN or DIALOG, stays NONE.
        // NONE does not animate and runs the finish callback at once.
        var animType = AnimType.NONE
        if (screenAnimType == ScreenAnimType.DEFAULT) {
            animType = AnimType.REVEAL
        }
        if (screenAnimType == ScreenAnimType.AUTH_SCREEN) {
            animType = AnimType.REVEAL
        }
        if (screenAnimType == ScreenAnimType.DIALOG) {
            animType = AnimType.REVEAL
        }

        val isAttached = isAttachedToWindow.get()
        // If the view is null or either attachment check fails, nothing is animated and onFinish
        // is never called. A circular reveal cannot start on a detached view.
        if (view != null && isAttached && view.isAttachedToWindow) {
            // On enter, the view is shown at full opacity before the animation, so the reveal or
            // slide begins from a visible view.
            if (enter) {
                view.visibility = View.VISIBLE
                view.alpha = 1f
            }
            // Without clickInfo the rect is empty, so the width, height and centre are all 0.
            val rect = clickInfo?.window?.rect ?: Rect()
            val screenWidth = rect.width()
            val screenHeight = rect.height()
            // Click coordinates are made relative to the window when they lie inside it
            var cx = clickInfo?.x ?: 0
            var cy = clickInfo?.y ?: 0
            // Each shift is applied only when the point lies past the window's edge. For example,
            // with rect.left 100 an x of 150 becomes 50, while an x of 80 stays 80.
            if (cx - rect.left >= 0) {
                cx -= rect.left
            }
            if (cy - rect.top >= 0) {
                cy -= rect.top
            }

            // Wraps the callback so that an exit leaves the view transparent before finish runs.
            // When onFinish is null, there is no wrapper and the alpha is not reset.
            val onFinishAction: (() -> Unit)? = onFinish?.let { finish ->
                {
                    if (!enter) {
                        view.alpha = 0f
                    }
                    finish()
                }
            }

            when (animType) {
                AnimType.REVEAL -> {
                    // The radius is the longer window side. For a 1080 x 2400 rect it is 2400:
                    // enter grows from 0 to 2400, and exit shrinks from 2400 to 0.
                    val r = max(screenWidth, screenHeight).toFloat()
                    revealAnimation(view, cx, cy, if (enter) 0f else r, if (enter) r else 0f, onFinishAction)
                }

                AnimType.FADE_IN -> fadeIn(view, onFinishAction)
                AnimType.FADE_OUT -> fadeOut(view, onFinishAction)
                AnimType.SLIDE_IN -> slideIn(view, screenWidth, onFinishAction)
                AnimType.SLIDE_OUT -> slideOut(view, screenWidth, onFinishAction)
                else -> onFinishAction?.invoke()
            }
        }
    }

    fun revealAnimation(
        view: View,
        cx: Int,
        cy: Int,
        startRadius: Float,
        endRadius: Float,
        onFinish: (() -> Unit)?
    ) {
        // The circle is centred on (cx, cy) in the view's own coordinates.
        val anim = ViewAnimationUtils.createCircularReveal(
            view, cx, cy, startRadius, endRadius
        )
        anim.duration = 320
        anim.interpolator = FastOutSlowInInterpolator()
        // The callback runs when the animator ends, including when it is cancelled, because
        // AnimatorListenerAdapter.onAnimationEnd is also called after a cancel.
        onFinish?.let {
            anim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    it()
                }
            })
        }
        anim.start()
    }

    fun fadeIn(view: View, onFinish: (() -> Unit)?) {
        val fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        fadeIn.duration = 250
        fadeIn.repeatMode = ValueAnimator.RESTART
        // A repeat count of 0 means the fade plays exactly once, so RESTART has no effect.
        fadeIn.repeatCount = 0
        onFinish?.let {
            fadeIn.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    it()
                }
            })
        }
        fadeIn.start()
    }

    fun fadeOut(view: View, onFinish: (() -> Unit)?) {
        val fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        fadeOut.duration = 250
        fadeOut.repeatMode = ValueAnimator.RESTART
        fadeOut.repeatCount = 0
        onFinish?.let {
            fadeOut.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    it()
                }
            })
        }
        fadeOut.start()
    }

    fun slideIn(view: View, screenWidth: Int, onFinish: (() -> Unit)?) {
        val animatorSet = AnimatorSet()
        // Moves in from half the screen width while fading in. For a width of 1080 it starts at
        // translationX 540 and ends at 0.
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(view, "translationX", screenWidth / 2f, 0f),
            ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        )
        animatorSet.duration = 250
        onFinish?.let {
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    it()
                }
            })
        }
        animatorSet.start()
    }

    fun slideOut(view: View, screenWidth: Int, onFinish: (() -> Unit)?) {
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(view, "translationX", 0f, screenWidth / 2f),
            ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        )
        animatorSet.duration = 250
        onFinish?.let {
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    it()
                }
            })
        }
        animatorSet.start()
    }
}
