/*
 * Walks a context's ContextWrapper chain to its Activity and returns that activity's decor view;
 * both functions return null when no Activity is found.
 */
package ru.renritec.notificationpopup

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

fun Context.getActivity(): Activity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

fun Context.getView(): View? {
    val activity = getActivity() ?: return null
    return activity.window?.decorView
}
