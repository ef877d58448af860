/*
 * Builds the row used in the more menu on top of SelectTuneItem. The selected icon is always
 * visible, and the title's start margin is set to 12 dp. onSelected is emptied, and the unfocused
 * look is applied once during construction.
 */
package ru.renritec.app.ui.view.player.tuneview.selectList

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.view.isVisible
import ru.renritec.app.utils.extensions.dpToPx

class SelectTuneMenuItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SelectTuneItem(context, attrs, defStyleAttr) {


    /**
     * The empty body means any call to onSelected leaves this row unchanged.
     */
    override fun onSelected(isFocused: Boolean) {
    }

    init {
        with(binding) {
            stvhSelectedIcon.isVisible = true
            stvhTitle.apply {
                // The cast throws if the title's layout params are not MarginLayoutParams;
                // reassigning layoutParams applies the new margin.
                val params: ViewGroup.MarginLayoutParams =
                    this.layoutParams as ViewGroup.MarginLayoutParams
                params.marginStart = this@SelectTuneMenuItem.dpToPx(ICON_PADDING)
                layoutParams = params
            }
        }
        onFocused(false)
    }

    companion object{
        private const val ICON_PADDING = 12
    }


}
