/*
 * Accepts focus only when it is requested with FOCUS_UP and refuses every other direction by
 * returning false. A plain requestFocus() passes FOCUS_DOWN, so it is refused too.
 */
package ru.renritec.app.ui.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import kotlin.jvm.JvmOverloads

class SearchResultTextView @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttrs: Int = 0) :
	AppCompatTextView(ctx, attrs, defStyleAttrs) {

	override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
		return if (direction == FOCUS_UP)
			super.requestFocus(direction, previouslyFocusedRect)
		else
			false
	}
}
