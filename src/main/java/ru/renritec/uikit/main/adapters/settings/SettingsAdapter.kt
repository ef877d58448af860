/*
 * Presents a list of settings items as rows in a RecyclerView, with one kind of view holder per
 * SettingsOptionsType. Each item's type enum ordinal serves as the RecyclerView view type.
 * onCreateViewHolder turns that number back into the enum to build the matching holder.
 * onBindViewHolder switches on the same type to cast both the holder and the item to their
 * concrete classes before binding. Recycling clears the row's click listener so a reused view
 * keeps no handler from its last item.
 */
package ru.renritec.uikit.main.adapters.settings

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.renritec.uikit.adapters.BaseSupplementingAdapter
import ru.renritec.uikit.main.adapters.settings.options.ActionOption
import ru.renritec.uikit.main.adapters.settings.options.CheckOption
import ru.renritec.uikit.main.adapters.settings.options.DataOption
import ru.renritec.uikit.main.adapters.settings.options.DeviceIdOption
import ru.renritec.uikit.main.adapters.settings.options.DownloadedVideosOption
import ru.renritec.uikit.main.adapters.settings.options.HeaderOption
import ru.renritec.uikit.main.adapters.settings.options.SettingsOptions
import ru.renritec.uikit.main.adapters.settings.options.SettingsOptionsType
import ru.renritec.uikit.main.adapters.settings.options.ToggleOption
import ru.renritec.uikit.main.adapters.settings.viewholders.SettingsCheckHolder
import ru.renritec.uikit.main.adapters.settings.viewholders.SettingsDataHolder
import ru.renritec.uikit.main.adapters.settings.viewholders.SettingsDeviceIdHolder
import ru.renritec.uikit.main.adapters.settings.viewholders.SettingsHeaderHolder
import ru.renritec.uikit.main.adapters.settings.viewholders.SettingsSimpleHolder
import ru.renritec.uikit.main.adapters.settings.viewholders.SettingsToggleHolder
import ru.renritec.uikit.main.adapters.settings.viewholders.videodownloaded.SettingsVideoDownloadedViewHolder

class SettingsAdapter : BaseSupplementingAdapter<SettingsOptions, RecyclerView.ViewHolder>() {

    /**
     * The ordinal ties view types to the declaration order of SettingsOptionsType.
     * onCreateViewHolder must index values() with the same number, so both sides stay in step as
     * long as they run against the same enum.
     */
    override fun getItemViewType(position: Int): Int = mItems[position].type.ordinal

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The when covers every enum constant and returns in each branch, so no fallback return is
        // needed. A viewType outside the enum's range would throw here.
        when (SettingsOptionsType.values()[viewType]) {
            SettingsOptionsType.ACTION -> {
                return SettingsSimpleHolder(parent)
            }
            SettingsOptionsType.TOGGLE -> {
                return SettingsToggleHolder(parent)
            }
            SettingsOptionsType.DATA -> {
                return SettingsDataHolder(parent)
            }
            SettingsOptionsType.CHECK -> {
                return SettingsCheckHolder(parent)
            }
            SettingsOptionsType.HEADER -> {
                return SettingsHeaderHolder(parent)
            }
            SettingsOptionsType.DEVICE_ID -> {
                return SettingsDeviceIdHolder(parent)
            }
            SettingsOptionsType.DOWNLOADED -> {
                return SettingsVideoDownloadedViewHolder(parent)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mItems[position]

        // RecyclerView hands back a holder created for this position's view type, so the holder
        // cast matches. The item cast succeeds only if each item's type value agrees with its
        // concrete class; a mismatch throws ClassCastException.
        when (item.type) {
            SettingsOptionsType.ACTION -> {
                (holder as SettingsSimpleHolder).bind(item as ActionOption)
            }
            SettingsOptionsType.TOGGLE -> {
                (holder as SettingsToggleHolder).bind(item as ToggleOption)
            }
            SettingsOptionsType.DATA -> {
                (holder as SettingsDataHolder).bind(item as DataOption)
            }
            SettingsOptionsType.CHECK -> {
                (holder as SettingsCheckHolder).bind(item as CheckOption)
            }
            SettingsOptionsType.HEADER -> {
                (holder as SettingsHeaderHolder).bind(item as HeaderOption)
            }
            SettingsOptionsType.DEVICE_ID -> {
                (holder as SettingsDeviceIdHolder).bind(item as DeviceIdOption)
            }
            SettingsOptionsType.DOWNLOADED -> {
                (holder as SettingsVideoDownloadedViewHolder).bind(item as DownloadedVideosOption)
            }
        }

    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Setting the listener to null drops any click handler that binding attached to the row.
        // This stops a recycled view from firing the previous item's action before it is bound
        // again.
        holder.itemView.setOnClickListener(null)
        super.onViewRecycled(holder)
    }
}
