package ru.renritec.rutubecore.ui.listeners.recycler

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Hides the soft keyboard when the user touches the list; the touch itself goes on to the list.
 */
class RecyclerTouchListener(
    private val activity: Activity,
    private val recyclerView: RecyclerView?,
) : RecyclerView.SimpleOnItemTouchListener() {

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (e.actionMasked == MotionEvent.ACTION_DOWN) {
            val focused = activity.currentFocus ?: recyclerView
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            focused?.let { imm?.hideSoftInputFromWindow(it.windowToken, 0) }
        }
        return false
    }
}
