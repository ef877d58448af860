/*
 * Five RecyclerView holders, each inflating its own row layout and binding one option type by
 * filling its views and wiring clicks to the option's callback. Views are looked up by id on each
 * bind. Alpha, check visibility and click listeners are set again on each bind, so a recycled row
 * carries none of them over from its last item.
 */
package ru.renritec.uikit.main.adapters.settings.viewholders

import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.renritec.uikit.main.R
import ru.renritec.uikit.main.adapters.settings.options.ActionOption
import ru.renritec.uikit.main.adapters.settings.options.CheckOption
import ru.renritec.uikit.main.adapters.settings.options.DataOption
import ru.renritec.uikit.main.adapters.settings.options.DeviceIdOption
import ru.renritec.uikit.main.adapters.settings.options.HeaderOption

/**
 * Alpha for unavailable action rows: 0.5 draws them at half opacity.
 */
private const val UNAVAILABLE_ALPHA = 0.5f

/** A row that opens something; an unavailable one is dimmed and ignores clicks. */
class SettingsSimpleHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.vh_settings_simple, parent, false)) {

    fun bind(item: ActionOption) {
        itemView.findViewById<ImageView>(R.id.svhIcon).setImageResource(item.icon)
        // title is a string resource id, so setText(Int) loads the string rather than showing the
        // number.
        itemView.findViewById<TextView>(R.id.svhTitle).setText(item.title)
        // Alpha is set in both branches, so a recycled row that was dimmed returns to full
        // opacity.
        itemView.alpha = if (item.isAvailable) 1f else UNAVAILABLE_ALPHA
        // The listener is set even on unavailable rows; the check inside makes their clicks do
        // nothing.
        itemView.setOnClickListener { if (item.isAvailable) item.onSettingsClick() }
    }
}

class SettingsDataHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.vh_settings_data, parent, false)) {

    fun bind(item: DataOption) {
        itemView.findViewById<TextView>(R.id.svhTitle).setText(item.titleRes)
        itemView.findViewById<TextView>(R.id.svhData).text = item.data
    }
}

class SettingsCheckHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.vh_settings_check, parent, false)) {

    fun bind(item: CheckOption) {
        itemView.findViewById<TextView>(R.id.svhTitle).setText(item.titleRes)
        // INVISIBLE rather than GONE keeps the mark's space, so the row does not reflow when the
        // checked state changes.
        itemView.findViewById<View>(R.id.svhCheck).visibility = if (item.isChecked) View.VISIBLE else View.INVISIBLE
        itemView.setOnClickListener { item.onSettingsClick() }
    }
}

class SettingsHeaderHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.vh_settings_header, parent, false)) {

    /**
     * The header layout's root is itself the TextView; the cast throws if that layout gets a
     * different root.
     */
    fun bind(item: HeaderOption) {
        (itemView as TextView).setText(item.titleRes)
    }
}

class SettingsDeviceIdHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.vh_settings_device_id, parent, false)) {

    fun bind(item: DeviceIdOption) {
        itemView.findViewById<TextView>(R.id.svhTitle).setText(item.titleRes)
        itemView.findViewById<TextView>(R.id.svhData).text = item.deviceId
        // A click hands off to the option's callback; the id text shown is item.deviceId.
        itemView.setOnClickListener { item.onSettingsClick() }
    }
}
