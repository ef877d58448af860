/*
 * A collapsible navigation menu row that inflates a layout resource into itself and shows an icon
 * and a title. bind() fills the row from a MainMenuOption and starts it collapsed. toggle() then
 * switches between collapsed, where the title is hidden and the row can be neither focused nor
 * clicked, and expanded. A focus listener installed on attach enlarges the title while the row has
 * focus. Subclasses extend bind() and onFocused() to show extra content.
 */
package ru.renritec.app.ui.collapsibleNavMenu.view.tvmenu3

import android.content.Context
import android.transition.Fade
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import ru.renritec.app.R
import ru.renritec.app.ui.collapsibleNavMenu.model.MainMenuOption

/**
 * Базовый наследник, функция [CollapsibleTv3NavMenuItem.bind()] используется как в этом классе,
 * так и в [CollapsibleTv3NavProfileMenuItem]
 */
open class CollapsibleTv3NavMenuItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    @LayoutRes layoutId: Int = R.layout.nav_menu_tv3_item,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Resolved lazily on first access, which comes after init has inflated the layout, so the
     * inflated layout is expected to contain this id.
     */
    val cnmItemIcon: ImageView by lazy { findViewById(R.id.cnmItemIcon) }
    val cnmItemTitle: TextView by lazy { findViewById(R.id.cnmItemTitle) }

    init {
        View.inflate(context, layoutId, this)
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        // Rows start unfocusable and unclickable, so focus navigation skips them until
        // toggle(true) runs.
        enableFocus(false)
    }

    open fun bind(item: MainMenuOption) {
        // The view id is the option's id resource, so lookups by it and by the clicked view's id
        // find the option.
        id = item.idRes
        toggle(false)
        cnmItemTitle.setText(item.titleRes)
        cnmItemIcon.setImageResource(item.iconRes)
        onFocused(hasFocus())
    }

    fun toggle(isExpand: Boolean) {
        enableFocus(isExpand)
        cnmItemTitle.isVisible = isExpand
        TransitionManager.beginDelayedTransition(this, Fade())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setOnFocusChangeListener { view, hasFocus ->
            onFocused(view == this && hasFocus)
        }
    }

    open fun onFocused(selected: Boolean) {
        // setTextSize(float) takes scaled pixels: 13 normally and 16 while focused.
        cnmItemTitle.setTextSize(
            if (selected) TITLE_FOCUSED_SIZE else TITLE_DEFAULT_SIZE
        )
    }

    private fun enableFocus(enable: Boolean) {
        isFocusable = enable
        isClickable = enable
    }

    private companion object {
        const val TITLE_DEFAULT_SIZE = 13f
        const val TITLE_FOCUSED_SIZE = 16f
    }
}
