/*
 * Splash activity that plays a start animation and then a loop, and opens the root activity
 * supplied by a subclass once the view model reports the end. onCreate injects dependencies,
 * passes the intent's deeplink to CoreSplashViewModel, and collects two flows while the activity
 * is at least STARTED. viewState drives the Started, Looped and Ended steps, and eventsFlow slides
 * the network error banner. When the start animation ends, its callback swaps in the loop drawable
 * and calls viewModel.startSplashEnded(). The current Animatable and the start callback are kept
 * in fields so that onDestroy can stop and unregister them.
 */
package ru.renritec.rutubecore.ui.activity.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.graphics.drawable.Animatable
import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope

import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

import javax.inject.Inject

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import ru.renritec.core.delegate.viewbinding.viewBindingActivity
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.databinding.ActivitySplashBinding
import ru.renritec.rutubecore.utils.isTablet
import ru.renritec.rutubecore.utils.isTvApp

@SuppressLint("CustomSplashScreen")
abstract class CoreSplashActivity<T> : AppCompatActivity(), HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    val binding by viewBindingActivity(ActivitySplashBinding::bind)
    private var animation: Animatable? = null
    private var animationStartCallback: Animatable2.AnimationCallback? = null
    private var networkErrorAnimator: ViewPropertyAnimatorCompat? = null

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    abstract val viewModel: CoreSplashViewModel

    abstract fun provideRootActivityClass(): Class<T>

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        // Phones are locked to portrait. Tablets and the TV app keep the default orientation.
        if (!isTablet(applicationContext) && !isTvApp()) requestedOrientation = SCREEN_ORIENTATION_PORTRAIT

        // The deeplink is set before the task-root check, so it is set even when the activity
        // forwards at once.
        viewModel.setDeeplinkData(intent.data)

        // The AndroidX splash screen must be installed before super.onCreate.
        installSplashScreen()

        super.onCreate(savedInstanceState)

        // When the splash is not the root of its task, it skips the animation and forwards
        // straight away, wrapping intent.data in a DeeplinkData.
        if (!isTaskRoot) {
            startRootActivity(DeeplinkData(intent.data))
            return
        }

        setContentView(R.layout.activity_splash)

        // flowWithLifecycle pauses both collections below STARTED and restarts them when the
        // activity returns.
        val minState = Lifecycle.State.STARTED
        viewModel.viewState.onEach { state ->
            when (state) {
                SplashViewState.Looped -> registerLoopAnimationCallback()
                SplashViewState.Started -> registerStartAnimationCallback()
                is SplashViewState.Ended -> startRootActivity(state.data)
            }
        }.flowWithLifecycle(lifecycle, minState)
            .launchIn(lifecycleScope)
        viewModel.eventsFlow.onEach { networkErrorVisibility -> setNetworkErrorVisibility(networkErrorVisibility.isVisible) }
            .flowWithLifecycle(lifecycle, minState)
            .launchIn(lifecycleScope)
    }

    /**
     * Any running slide is cancelled first. Over 120 ms, visible moves the banner to translationY
     * 0, and hidden moves it to an offset of network_error_height.
     */
    private fun setNetworkErrorVisibility(isVisible: Boolean) {
        networkErrorAnimator?.cancel()
        networkErrorAnimator = ViewCompat.animate(binding.networkErrorBanner)
            .translationY(if (isVisible) 0f else resources.getDimension(R.dimen.network_error_height))
            .setDuration(120).also { it.start() }
    }

    /**
     * Passes the deeplink URI, every extra from the splash intent, and the deferred flag (null
     * when data is null) to the root activity. It then finishes the splash, so it leaves the back
     * stack.
     */
    private fun startRootActivity(data: DeeplinkData?) {
        val intent = Intent(this, provideRootActivityClass())
        intent.data = data?.uri
        intent.putExtras(this.intent)
        intent.putExtra("arg_is_deferred_ddeplink", data?.isDeferredDeeplink)
        startActivity(intent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    open fun registerStartAnimationCallback() {
        // If the view's drawable is not an AnimatedVectorDrawable, nothing is registered or
        // started and onAnimEnd never fires.
        val animation = splashAnimationDrawable()
        this.animation = animation
        animationStartCallback = object : Animatable2.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) {
                this@CoreSplashActivity.onAnimEnd()
            }
        }
        animation?.registerAnimationCallback(animationStartCallback!!)
        animation?.start()
    }

    open fun onAnimEnd() {
        // Launched in lifecycleScope, so it runs on the main thread and is dropped if the activity
        // has been destroyed.
        lifecycleScope.launch {
            // The loop drawable is put in place so that a later Looped state finds it and starts
            // it.
            binding.splashAnimationView.setImageResource(R.drawable.splash_screen_animation_loop)
            viewModel.startSplashEnded()
        }
    }

    open fun registerLoopAnimationCallback() {
        // The loop path registers no callback; it only starts the drawable currently in the view.
        val animation = splashAnimationDrawable()
        this.animation = animation
        animation?.start()
    }

    override fun onDestroy() {
        cancelAnimationAndRemoveCallback()
        super.onDestroy()
    }

    open fun cancelAnimationAndRemoveCallback() {
        animation?.stop()
        try {
            // The callback is unregistered from the view's current drawable, and any exception is
            // swallowed so teardown continues.
            animationStartCallback?.let { cb -> splashAnimationDrawable()?.unregisterAnimationCallback(cb) }
        } catch (_: Exception) {
        }
        animationStartCallback = null
        networkErrorAnimator = null
    }

    /**
     * Returns null for an empty view or any other drawable type.
     */
    fun splashAnimationDrawable(): AnimatedVectorDrawable? {
        val drawable = binding.splashAnimationView.drawable
        return if (drawable is AnimatedVectorDrawable) drawable else null
    }
}
