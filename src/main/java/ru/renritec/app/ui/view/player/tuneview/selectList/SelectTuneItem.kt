/*
 * Inflates a title-and-icon row into itself. The icon is visible only while the view is selected,
 * and the title is dimmed while it is not focused.
 */
package ru.renritec.app.ui.view.player.tuneview.selectList

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import ru.renritec.app.R
import ru.renritec.app.databinding.SelectTuneVhBinding

/**
 * A row of the tune list: a title, and an icon that marks the selected row.
 */
open class SelectTuneItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    protected val binding: SelectTuneVhBinding

    init {
        inflate(context, R.layout.select_tune_vh, this)
        binding = SelectTuneVhBinding.bind(this)
        isFocusable = true
        // Each focus change refreshes both the title alpha and the icon, so focus and selection
        // stay in step.
        setOnFocusChangeListener { _, hasFocus -> onFocused(hasFocus) }
        // Hides the icon at start, because a new row is not yet selected.
        onSelected(false)
    }

    /**
     * A null icon leaves whatever image the icon view already holds.
     */
    fun bind(title: String, @DrawableRes icon: Int?) {
        binding.stvhTitle.text = title
        icon?.let { binding.stvhSelectedIcon.setImageResource(it) }
    }

    /**
     * The icon is refreshed on every select or deselect, so the row's marker always matches
     * isSelected.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        onSelected(isFocused)
    }

    open fun onSelected(isFocused: Boolean) {
        binding.stvhSelectedIcon.isVisible = isSelected
    }

    fun onFocused(isFocused: Boolean) {
        binding.stvhTitle.alpha = if (isFocused) FOCUSED_ALPHA else UNFOCUSED_ALPHA
        onSelected(isFocused)
    }

    private companion object {
        const val FOCUSED_ALPHA = 1f
        const val UNFOCUSED_ALPHA = 0.6f
    }
}
