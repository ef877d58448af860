/*
 * Declares a toast API for plain text or string resources, plus a factory function named like the
 * interface that returns the Context-backed implementation.
 */
package ru.renritec.core.managers

import android.content.Context
import androidx.annotation.StringRes
import androidx.annotation.UiThread

interface ToastManager {

    @UiThread
    fun show(message: String, duration: Int)

    @UiThread
    fun show(@StringRes messageResId: Int, duration: Int)
}

fun ToastManager(
    applicationContext: Context
): ToastManager {
    return ToastManagerImpl(applicationContext)
}
