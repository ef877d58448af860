/*
 * Binds a ToggleOption into a settings row: title, an optional icon, the switch's checked and
 * enabled state, and the separator's start margin, which moves right when an icon is shown. The
 * binding is created lazily from itemView. Each bind call rewires the switch listener so that
 * toggles write back through item.setChecked.
 */
package ru.renritec.uikit.main.adapters.settings.viewholders

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import ru.renritec.core.delegate.viewbinding.LazyViewBindingProperty
import ru.renritec.core.utils.inflate
import ru.renritec.uikit.main.R
import ru.renritec.uikit.main.adapters.settings.options.ToggleOption
import ru.renritec.uikit.main.databinding.VhSettingsToggleBinding
import ru.renritec.uikit.main.utils.dpToPx

class SettingsToggleHolder(
    parent: ViewGroup,
) : RecyclerView.ViewHolder(parent.inflate(R.layout.vh_settings_toggle, false)) {

    val binding by LazyViewBindingProperty { holder: RecyclerView.ViewHolder ->
        VhSettingsToggleBinding.bind(holder.itemView)
    }
    private val defaultMarginStart = 12f.dpToPx(parent.context)
    private val withIconMarginStart = 44f.dpToPx(parent.context)

    fun bind(item: ToggleOption) {
        binding.svhTitle.setText(item.titleRes)
        // An iconRes of -1 means no icon, and the icon view is then hidden so a recycled holder
        // does not show an earlier row's image.
        val showIcon = item.iconRes != -1
        if (showIcon) {
            binding.svhIcon.setImageResource(item.iconRes)
        }
        binding.svhIcon.isVisible = showIcon
        // The old listener is cleared before isChecked is set, so restoring state on a recycled
        // holder does not call setChecked on the item being bound.
        binding.svhSwitch.setOnCheckedChangeListener(null)
        binding.svhSwitch.isChecked = item.isChecked()
        binding.svhContainer.isEnabled = item.isEnabled
        binding.svhSwitch.setOnCheckedChangeListener { _, isChecked ->
            item.setChecked(isChecked)
        }
        binding.svhSwitch.isEnabled = item.isEnabled
        binding.svhSeparator.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // The margin values are converted from 12dp and 44dp once per holder and are picked
            // again on each bind, since a recycled holder may switch between rows with and without
            // an icon.
            marginStart = if (showIcon) withIconMarginStart else defaultMarginStart
        }
    }

}
