/*
 * An EditText that, on release of the Back key, asks an enclosing TextFieldLayout to stop input,
 * and that keeps Up and Down focus moves on itself.
 */
package ru.renritec.feedbackform.tv.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText

/**
 * EditText для TextFieldLayout
 */
class TextFieldEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * This runs before the input method handles the key, so the parent is told about Back even
     * while the keyboard is open; only ACTION_UP triggers it, so each press is reported once.
     */
    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
        if (event?.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            (parent as? TextFieldLayout)?.editTextRequestCloseKeyboard()
        }
        return super.dispatchKeyEventPreIme(event)
    }

    override fun focusSearch(direction: Int): View {
        if (direction == FOCUS_UP || direction == FOCUS_DOWN) return this
        // The override returns a non-null View, so when no target is found, focus stays on this
        // field.
        return super.focusSearch(direction) ?: this
    }
}
