/*
 * Base activity that forwards its lifecycle callbacks to an MvpDelegate and reports start, resume
 * and stop to the application's foreground tracker. The delegate is created on first use, attached
 * in onStart and onResume, detached in onStop and after saving state, and has its views destroyed
 * in every onDestroy.
 */
package ru.renritec.rutubecore.ui.activity

import android.os.Bundle

import com.arellomobile.mvp.MvpDelegate

import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.ui.auth.BaseAuthActivity

abstract class BaseActivity : BaseAuthActivity() {
    @JvmField
    var mMvpDelegate: MvpDelegate<out BaseActivity?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The delegate gets the saved bundle before super.onCreate runs.
        mvpDelegate.onCreate(savedInstanceState)
        log(javaClass.simpleName + " onCreate()")

        try {
            super.onCreate(savedInstanceState)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        RtApp.component.foregroundTracker.onActivityResumed()
        mvpDelegate.onAttach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        try {
            super.onSaveInstanceState(outState)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mvpDelegate.onSaveInstanceState(outState)
        mvpDelegate.onDetach()
        log(javaClass.simpleName + " onSaveInstanceState()")
    }

    override fun onDestroy() {
        log(javaClass.simpleName + " onDestroy() isFinishing = " + isFinishing)
        super.onDestroy()
        mvpDelegate.onDestroyView()

        // On a configuration change isFinishing is false, so only the views are torn down; the
        // delegate itself is destroyed only when the activity is really finishing.
        if (isFinishing) {
            mvpDelegate.onDestroy()
        }
    }

    override fun onStart() {
        super.onStart()
        mvpDelegate.onAttach()
        RtApp.component.foregroundTracker.onActivityStarting()
    }

    override fun onStop() {
        RtApp.component.foregroundTracker.onActivityStopping()
        super.onStop()
        mvpDelegate.onDetach()
    }

    fun log(message: String?) {
    }

    /**
     * Creates the delegate lazily and caches it in mMvpDelegate; if that public field is set to
     * null, the next access builds a fresh delegate.
     */
    private val mvpDelegate: MvpDelegate<out BaseActivity?>
        get() {
            if (mMvpDelegate == null) {
                mMvpDelegate = MvpDelegate<BaseActivity>(this)
            }
            return mMvpDelegate!!
        }
}
