package ru.renritec.uikit.main.adapters.settings.options

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Row kinds of the settings list; SettingsAdapter has one view holder per kind.
 */
enum class SettingsOptionsType {
    ACTION,
    TOGGLE,
    DATA,
    CHECK,
    HEADER,
    DEVICE_ID,
    DOWNLOADED,
}

/**
 * A row of the settings list.
 */
sealed class SettingsOptions(val type: SettingsOptionsType)

/** A row that opens something on click. */
data class ActionOption(
    @DrawableRes val icon: Int,
    @StringRes val title: Int,
    val isAvailable: Boolean = true,
    val onSettingsClick: () -> Unit,
) : SettingsOptions(SettingsOptionsType.ACTION)

/** A row with a switch; iconRes -1 means no icon. */
data class ToggleOption(
    @StringRes val titleRes: Int,
    @DrawableRes val iconRes: Int = -1,
    val isEnabled: Boolean = true,
    val isChecked: () -> Boolean,
    val setChecked: (Boolean) -> Unit,
) : SettingsOptions(SettingsOptionsType.TOGGLE)

/** A row with a title and a value. */
data class DataOption(
    @StringRes val titleRes: Int,
    val data: String,
) : SettingsOptions(SettingsOptionsType.DATA)

/** A row that can be checked by a click. */
data class CheckOption(
    @StringRes val titleRes: Int,
    val isChecked: Boolean,
    val onSettingsClick: () -> Unit,
) : SettingsOptions(SettingsOptionsType.CHECK)

/** A section title. */
data class HeaderOption(
    @StringRes val titleRes: Int,
) : SettingsOptions(SettingsOptionsType.HEADER)

/** The device id, copied by a click. */
data class DeviceIdOption(
    @StringRes val titleRes: Int,
    val deviceId: String,
    val onSettingsClick: () -> Unit,
) : SettingsOptions(SettingsOptionsType.DEVICE_ID)

/** The row of downloaded videos, with the state of the downloads. */
data class DownloadedVideosOption(
    val isAvailable: Boolean = true,
    val state: State = State.ContentNotExist,
    val onSettingsClick: () -> Unit,
) : SettingsOptions(SettingsOptionsType.DOWNLOADED) {

    sealed class State {
        object ContentNotExist : State()
        data class Downloading(val videosCount: Int) : State()
        data class ContentExist(val videosCount: Int, val totalSize: String) : State()
    }
}
