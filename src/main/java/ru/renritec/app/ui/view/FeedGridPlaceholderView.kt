/*
 * A placeholder card that inflates its layout into itself and lets callers set an icon and a
 * title.
 */
package ru.renritec.app.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import ru.renritec.app.databinding.ViewFeedGridPlaceholderBinding

class FeedGridPlaceholderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent set to true, so the layout's views become children of this
     * LinearLayout during construction.
     */
    private val binding : ViewFeedGridPlaceholderBinding =
        ViewFeedGridPlaceholderBinding.inflate(LayoutInflater.from(context), this, true)

    fun setIcon(drawable: Drawable) {
        // The drawable is set as the icon view's background, so it is drawn to fit that view's
        // bounds.
        binding.vfgpIcon.background = drawable
    }

    fun setTitle(title: String) {
        binding.vfgpTitle.text = title
    }
}
