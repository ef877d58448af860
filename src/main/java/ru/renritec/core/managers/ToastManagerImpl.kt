/*
 * Shows toasts through Toast.makeText with the application context it was given, passing the
 * duration through unchanged.
 */
package ru.renritec.core.managers

import android.content.Context
import android.widget.Toast
import androidx.annotation.UiThread

internal class ToastManagerImpl(private val applicationContext: Context) : ToastManager {

    @UiThread
    override fun show(message: String, duration: Int) {
        Toast.makeText(applicationContext, message, duration).show()
    }

    @UiThread
    override fun show(messageResId: Int, duration: Int) {
        // Resolves the resource to text first, so both overloads go through the same display call.
        show(applicationContext.getString(messageResId), duration)
    }
}
