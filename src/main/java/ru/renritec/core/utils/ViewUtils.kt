/*
 * Small view helpers for debounced clicks, dp-to-pixel conversion, inflation and the soft
 * keyboard.
 */
package ru.renritec.core.utils

import android.content.Context
import android.os.SystemClock
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.LayoutRes

private const val DEFAULT_DEBOUNCE_MILLIS = 500L

/**
 * Clicks that come sooner than debounceMillis after the last handled one are dropped.
 */
fun View.clickWithDebounce(debounceMillis: Long = DEFAULT_DEBOUNCE_MILLIS, action: () -> Unit) {
    // Local to each call, so each clickWithDebounce installs a listener with its own timer.
    // Starting at 0 lets the first click pass.
    var lastClickTime = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // With 500 ms, a click at 1000 runs and one at 1300 is dropped without moving the time. A
        // click at 1500 then runs.
        if (now - lastClickTime >= debounceMillis) {
            lastClickTime = now
            action()
        }
    }
}

/**
 * toInt truncates: 1 dp at density 2.625 gives 2.625 px, which is returned as 2.
 */
fun Number.dpToPx(displayMetrics: DisplayMetrics): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), displayMetrics).toInt()

fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

fun View.focusAndShowKeyboard() {
    requestFocus()
    post {
        context.getSystemService(InputMethodManager::class.java)
            ?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
}

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(windowToken, 0)
}
